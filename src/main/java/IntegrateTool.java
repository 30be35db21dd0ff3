/*
 * A Swing window lets the user tick share platforms and options, and clicking ok merges the chosen
 * SDK folders into one result directory. The constructor builds the checkboxes, radio buttons and
 * text areas and wires their listeners, and mouseClicked handles clicks on the ok button and on
 * the two text areas. On ok, mouseClicked creates the result root and calls copyPlatform.
 * copyPlatform reads the checkbox states and calls the recursive copyFolder once for each folder
 * to merge. All copies land in the same res, libs, src and jniLibs targets, so a file copied later
 * overwrites an earlier one with the same relative path.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

/**
 * The instance is its own MouseListener for okButton, textsrc and textto, so mouseClicked tells
 * them apart by comparing e.getComponent() with each field.
 */
public class IntegrateTool implements MouseListener {


    /**
     * One frame per instance; the constructor fills its content pane with three panels, and it
     * stays hidden until show is called.
     */
    JFrame frame = new JFrame("友盟分享集成工具");
    Button okButton;
    JCheckBox qq;
    JCheckBox wx;
    JCheckBox sina;
    /**
     * The umeng-prefixed boxes are the lite counterparts of qq, wx and sina; listeners in the
     * constructor stop a click from leaving both boxes of a pair checked.
     */
    JCheckBox umengqq;
    JCheckBox umengwx;
    JCheckBox umengsina;
    JCheckBox laiwang;
    JCheckBox sms;
    JCheckBox email;
    JCheckBox ren;
    JCheckBox douban;
    JCheckBox facebook;
    JCheckBox twitter;
    JCheckBox yixin;
    JCheckBox instagram;
    JCheckBox pinterest;
    JCheckBox evernote;
    JCheckBox ynote;
    JCheckBox foursquare;
    JCheckBox linkin;
    JCheckBox whatsapp;
    JCheckBox flicker;
    JCheckBox kakao;
    JCheckBox tumblr;
    JCheckBox tencentWb;
    JCheckBox line;
    JCheckBox google;
    JCheckBox alipay;
    /**
     * When checked, copyPlatform adds the shareboard res and libs folders right after main.
     */
    JCheckBox shareboard;
    /**
     * textsrc and textto display the directories picked through the chooser in mouseClicked;
     * mouseClicked only writes their text, and copyPlatform is passed the working directory for
     * both roots.
     */
    JTextArea textsrc;
    JTextArea textto;

    /**
     * Both buttons are placed in bg, so exactly one is selected; copyPlatform reads eclipse to
     * decide where the full sina jniLibs folder goes.
     */
    JRadioButton androidstudio;
    JRadioButton eclipse;
    ButtonGroup bg;

    /**
     * The constructor builds the whole window, then show makes it visible; EXIT_ON_CLOSE ends the
     * program when the window is closed.
     */
    public static void main(String[] args) {
        IntegrateTool tool = new IntegrateTool();
        tool.show();
    }

    public IntegrateTool() {
        Container container = frame.getContentPane();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        okButton = new Button("ok");
        // The click is handled through mouseClicked, which AWT delivers after a press and release
        // on the button, rather than through an action listener.
        okButton.addMouseListener(this);
        /**
         * 完整版与精简版互斥，选中其一时取消另一个
         */
        qq = new JCheckBox("qq");
        // The listener reads umengqq only when the user clicks, after the constructor has assigned
        // it, so referring to that field before its creation line is fine. Only checking clears
        // the partner; unchecking qq leaves umengqq as it is.
        qq.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (qq.isSelected()) {
                    umengqq.setSelected(false);
                }
            }
        });
        wx = new JCheckBox("微信");
        // Same rule for wx: checking it unchecks umengwx, and unchecking it changes nothing.
        wx.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (wx.isSelected()) {
                    umengwx.setSelected(false);
                }
            }
        });
        sina = new JCheckBox("新浪");
        // Checking sina unchecks umengsina, so clicks alone cannot leave both sina variants
        // selected for copyPlatform.
        sina.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (sina.isSelected()) {
                    umengsina.setSelected(false);
                }
            }
        });

        umengqq = new JCheckBox("qq精简版");
        // Mirror of the qq listener. setSelected fires no action event, so the two listeners of a
        // pair do not trigger each other.
        umengqq.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (umengqq.isSelected()) {
                    qq.setSelected(false);
                }
            }
        });
        umengwx = new JCheckBox("微信精简版");
        umengwx.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (umengwx.isSelected()) {
                    wx.setSelected(false);
                }
            }
        });
        umengsina = new JCheckBox("新浪精简版");
        umengsina.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (umengsina.isSelected()) {
                    sina.setSelected(false);
                }
            }
        });
        // These boxes have no listeners; copyPlatform reads their state when ok is clicked.
        laiwang = new JCheckBox("来往");
        sms = new JCheckBox("短信");
        email = new JCheckBox("电子邮件");

        ren = new JCheckBox("人人网");
        douban = new JCheckBox("豆瓣网");

        facebook = new JCheckBox("facebook");
        twitter = new JCheckBox("推特");
        yixin = new JCheckBox("易信");

        instagram = new JCheckBox("instagram");
        pinterest = new JCheckBox("pinterest");
        evernote = new JCheckBox("印象笔记");
        ynote = new JCheckBox("有道云笔记");

        foursquare = new JCheckBox("foursquare");
        linkin = new JCheckBox("领英");
        whatsapp = new JCheckBox("whatsapp");
        flicker = new JCheckBox("flicker");

        kakao = new JCheckBox("kakao");
        tumblr = new JCheckBox("tumblr");
        tencentWb = new JCheckBox("腾讯微博");
        line = new JCheckBox("line");

        google = new JCheckBox("g+");
        alipay = new JCheckBox("阿里");
        shareboard = new JCheckBox("是否使用分享面板");
        // Checked by default, so the shareboard folders are copied unless the user unchecks this
        // box.
        shareboard.setSelected(true);
        /**
         * sdk的路径
         */
        textsrc = new JTextArea("sdk路径");
        // The placeholder text stays until a directory is chosen; a click anywhere on the area
        // opens the chooser in mouseClicked.
        textsrc.addMouseListener(this);
        /**
         * 输出文件的路径
         */
        textto = new JTextArea("文件输出路径");
        textto.addMouseListener(this);


        // These sizes are replaced once the panels are laid out, because GridLayout sets the
        // bounds of every child it lays out.
        textsrc.setSize(600, 80);
        textsrc.setBackground(Color.white);
        textto.setBackground(Color.white);
        textto.setSize(600, 80);

        Panel p = new Panel();
        // When rows and columns are both non-zero, GridLayout keeps the 3 rows and derives the
        // columns from the component count: the 28 boxes below give (28 + 3 - 1) / 3 = 10 columns.
        p.setLayout(new GridLayout(3, 3));
        p.setSize(600, 300);
        // Add order sets grid position, filling each row from left to right, so each full box sits
        // next to its lite counterpart.
        p.add(qq);
        p.add(umengqq);
        p.add(wx);
        p.add(umengwx);
        p.add(sina);
        p.add(umengsina);
        p.add(alipay);
        p.add(ren);
        p.add(tencentWb);
        p.add(douban);
        p.add(laiwang);
        p.add(sms);
        p.add(email);
        p.add(evernote);
        p.add(facebook);
        p.add(twitter);
        p.add(tumblr);
        p.add(yixin);
        p.add(ynote);
        p.add(kakao);
        p.add(whatsapp);
        p.add(line);
        p.add(linkin);
        p.add(google);
        p.add(flicker);
        p.add(instagram);
        p.add(pinterest);
        p.add(foursquare);
        Panel dir = new Panel();
        // With one row, the five components added below become five equal columns: (5 + 1 - 1) / 1
        // = 5.
        dir.setLayout(new GridLayout(1, 2));
        androidstudio = new JRadioButton("android studio", true);
        eclipse = new JRadioButton("eclipse", false);
        // androidstudio is created selected, so eclipse is off until the user picks it, and the
        // group then deselects androidstudio.
        bg = new ButtonGroup();
        bg.add(eclipse);
        bg.add(androidstudio);
        dir.add(shareboard);
        dir.add(eclipse);
        dir.add(androidstudio);
        dir.add(textsrc);
        dir.add(textto);
        Panel b = new Panel();
        okButton.setSize(150, 70);
        b.add(okButton);
        // BorderLayout gives the north and south panels their preferred heights, and the centre
        // panel with the options and text areas takes the remaining height.
        container.add(p, BorderLayout.NORTH);
        container.add(dir, BorderLayout.CENTER);
        container.add(b, BorderLayout.SOUTH);
        frame.setSize(800, 600);

    }

    /**
     * Call after the constructor, which has already added every component to the frame.
     */
    public void show() {
        frame.setVisible(true);
    }

    /**
     * Copies a file or a whole directory tree into targetLocation, merging into an existing
     * directory and overwriting same-name files. A source that is neither a directory nor a file,
     * such as an absent platform folder, is skipped without an error, so it simply copies nothing.
     */
    private void copyFolder(File sourceLocation, File targetLocation)
            throws IOException {

        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                // mkdir creates one level only, so the parent of targetLocation must already
                // exist. Nested levels are covered because each directory is made before its
                // entries are copied; for top-level targets the parent is the result root that
                // mouseClicked creates.
                targetLocation.mkdir();
            }

            String[] children = sourceLocation.list();
            for (int i = 0; i < children.length; i++) {
                // Each child keeps its name, so sourceLocation/a/b.jar lands at
                // targetLocation/a/b.jar.
                copyFolder(new File(sourceLocation, children[i]),
                        new File(targetLocation, children[i]));
            }
        } else if (sourceLocation.isFile()) {
            // try-with-resources closes both streams even when a read or write throws.
            // FileOutputStream truncates an existing target, so a later copy of a same-name file
            // replaces the earlier one.
            try (InputStream in = new FileInputStream(sourceLocation);
                    OutputStream out = new FileOutputStream(targetLocation)) {

                // Copy the bits from instream to outstream
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, which ends the loop; a 2500-byte file is written
                // as 1024, 1024 and 452 bytes.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }

    /**
     * Merges the selected folders from sdkpath into outpath/umeng_integratetool_result, split into
     * res, libs, src and jniLibs. Platform folders are read from sdkpath/platforms/<name>, with a
     * fixed name for each checkbox. Every platform block has its own try, so an IOException there
     * is printed and later blocks still run. Within a block, a failure skips that block's
     * remaining copies.
     */
    public void copyPlatform(String sdkpath, String outpath) {
        // With sdkpath "/work", the libs of a platform resolve to "/work/platforms/<name>/libs".
        String platformpath = new StringBuffer(sdkpath).append("/platforms").toString();

        String restr = new StringBuffer(outpath).append("/umeng_integratetool_result/res").toString();

        String libstr = new StringBuffer(outpath).append("/umeng_integratetool_result/libs").toString();

        String srcstr = new StringBuffer(outpath).append("/umeng_integratetool_result/src").toString();

        String jniLibsStr = new StringBuffer(outpath).append("/umeng_integratetool_result/jniLibs").toString();

        // These four targets are shared by every copy below; copyFolder creates each one the first
        // time something is copied into it.
        File libres = new File(restr);
        File liblibs = new File(libstr);
        File libsrc = new File(srcstr);
        File libjnilibs = new File(jniLibsStr);

        // main, shareboard and shareview sit directly under sdkpath, not under platforms.
        File mainres = new File(new StringBuffer(sdkpath).append("/main/res").toString());
        File mainlibs = new File(new StringBuffer(sdkpath).append("/main/libs").toString());
        File shareboardres = new File(new StringBuffer(sdkpath).append("/shareboard/res").toString());
        File shareboardlibs = new File(new StringBuffer(sdkpath).append("/shareboard/libs").toString());
        File shareviewres = new File(new StringBuffer(sdkpath).append("/shareview/res").toString());
        File shareviewlibs = new File(new StringBuffer(sdkpath).append("/shareview/libs").toString());
        try {
            // main is copied first and unconditionally, and later folders overwrite files of the
            // same name: a jar present in both main/libs and shareboard/libs ends up as the
            // shareboard copy.
            copyFolder(mainlibs, liblibs);
            copyFolder(mainres, libres);
            if (shareboard.isSelected()) {
                copyFolder(shareboardlibs, liblibs);
                copyFolder(shareboardres, libres);
            }
            // The shareview bundle is pulled in by umengsina, douban, ren or tencentWb. The full
            // sina box does not pull it in.
            if (umengsina.isSelected() || douban.isSelected() || ren.isSelected() || tencentWb.isSelected()) {
                copyFolder(shareviewlibs, liblibs);
                copyFolder(shareviewres, libres);
            }
        } catch (IOException e) {
            // A failure here also skips every later copy in this try, including the shareboard and
            // shareview folders.
            e.printStackTrace();
        }
        // The full sina bundle is the only one that carries a jniLibs folder.
        if (sina.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/新浪完整版/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/新浪完整版/libs").toString());
            File srcpath = new File(new StringBuffer(platformpath).append("/新浪完整版/src").toString());
            File jnilibspath = new File(new StringBuffer(platformpath).append("/新浪完整版/jniLibs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
                copyFolder(srcpath, libsrc);
                // For eclipse the native folders merge into libs; otherwise they go to the
                // separate jniLibs target, so jniLibs/abi/lib.so becomes libs/abi/lib.so under
                // eclipse.
                if (eclipse.isSelected())
                    copyFolder(jnilibspath, liblibs);
                else
                    copyFolder(jnilibspath, libjnilibs);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The lite sina bundle copies only res and libs, with no src.
        if (umengsina.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/新浪精简版/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/新浪精简版/libs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Besides full sina, only alipay, wx and umengwx also copy a src folder into the shared
        // src target.
        if (alipay.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/alipay/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/alipay/libs").toString());
            File srcpath = new File(new StringBuffer(platformpath).append("/alipay/src").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
                copyFolder(srcpath, libsrc);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The remaining blocks follow one pattern, copying libs and then res from
        // platforms/<name>. Their order here decides which file is kept when two bundles hold the
        // same relative path.
        if (douban.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/douban/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/douban/libs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (email.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/email/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/email/libs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (evernote.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/evernote/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/evernote/libs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (facebook.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/facebook/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/facebook/libs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (flicker.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/flicker/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/flicker/libs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (foursquare.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/foursquare/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/foursquare/libs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (instagram.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/instagram/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/instagram/libs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (kakao.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/kakao/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/kakao/libs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (laiwang.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/laiwang/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/laiwang/libs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (line.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/line/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/line/libs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (linkin.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/linkin/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/linkin/libs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (pinterest.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/pinterest/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/pinterest/libs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The constructor's listeners keep a click from leaving qq and umengqq both checked, so at
        // most one of these two blocks runs after user clicks.
        if (qq.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/QQ完整版/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/QQ完整版/libs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (umengqq.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/QQ精简版/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/QQ精简版/libs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (ren.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/renren/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/renren/libs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (sms.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/sms/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/sms/libs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (tumblr.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/tumblr/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/tumblr/libs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The tencentWb box maps to the folder named tencentweibo.
        if (tencentWb.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/tencentweibo/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/tencentweibo/libs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (twitter.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/twitter/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/twitter/libs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Full wx copies src as well as res and libs.
        if (wx.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/微信完整版/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/微信完整版/libs").toString());
            File srcpath = new File(new StringBuffer(platformpath).append("/微信完整版/src").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
                copyFolder(srcpath, libsrc);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (umengwx.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/微信精简版/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/微信精简版/libs").toString());
            File srcpath = new File(new StringBuffer(platformpath).append("/微信精简版/src").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
                copyFolder(srcpath, libsrc);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (whatsapp.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/whatsapp/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/whatsapp/libs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (yixin.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/yixin/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/yixin/libs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The last block; nothing is returned or reported, so failures show up only as printed
        // stack traces.
        if (ynote.isSelected()) {
            File respath = new File(new StringBuffer(platformpath).append("/ynote/res").toString());
            File libpath = new File(new StringBuffer(platformpath).append("/ynote/libs").toString());
            try {
                copyFolder(libpath, liblibs);
                copyFolder(respath, libres);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the working directory from the last ok click, set just before copyPlatform runs.
     */
    private String dirstring;

    @Override
    public void mouseClicked(MouseEvent e) {
        // Components are compared by identity; these three are the only ones registered with this
        // listener.
        if (e.getComponent() == okButton) {
            System.out.println(System.getProperty("user.dir"));
            // user.dir is the directory the JVM was started from. It serves as both the SDK root
            // and the output root in the call below, so main, shareboard, shareview and platforms
            // are looked up there.
            dirstring = System.getProperty("user.dir");
            File out = new File(new StringBuffer(dirstring).append("/umeng_integratetool_result/").toString());
            // copyFolder creates only one directory level at a time, so the result root must exist
            // before res, libs, src and jniLibs can be made inside it.
            if (!out.exists()) {
                out.mkdir();
            }
            // Runs on the event dispatch thread, so the window does not repaint until every copy
            // has finished.
            copyPlatform(dirstring, dirstring);
        } else if (textsrc == e.getComponent()) {
            JFileChooser fc = new JFileChooser();
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            // showOpenDialog is modal and returns only after the dialog closes, with
            // APPROVE_OPTION when a directory was chosen; cancelling leaves the text unchanged.
            int i = fc.showOpenDialog(frame);
            // Cancel or closing the dialog leaves the text unchanged.
            if (i == JFileChooser.APPROVE_OPTION) {
                String pathString = fc.getSelectedFile().getPath();
                System.out.println("你选择的目录是：" + pathString);
                textsrc.setText(pathString);
                fc.hide();
            }

        } else if (textto == e.getComponent()) {
            // Same flow as for textsrc, writing the chosen directory into textto.
            JFileChooser fc = new JFileChooser();
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            int i = fc.showOpenDialog(frame);
            if (i == JFileChooser.APPROVE_OPTION) {
                String pathString = fc.getSelectedFile().getPath();
                System.out.println("你选择的目录是：" + pathString);
                textto.setText(pathString);
                fc.hide();
            }
        }
    }

    /**
     * MouseListener requires these handlers, but only clicks are acted on, so press, release,
     * enter and exit do nothing.
     */
    @Override
    public void mousePressed(MouseEvent e) {

    }

    @Override
    public void mouseReleased(MouseEvent e) {

    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {

    }
}
