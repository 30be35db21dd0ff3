/*
 * Drives IntegrateTool's Swing window directly. The tests check that each full and lite check box
 * pair excludes the other, and that ticked platforms are copied from a fake SDK tree into the
 * result folder laid out for the chosen IDE. They also check that clicking the source path field
 * opens a directory chooser. Each test gets a new tool and temporary folder, and the frame is
 * disposed afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs under a display (Xvfb in CI), in a JVM of its own.
 */
public class IntegrateToolTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final IntegrateTool tool = new IntegrateTool();

    @After
    public void close() {
        tool.frame.dispose();
    }

    /**
     * Builds an SDK tree of empty files: main, shareboard and shareview folders, plus one folder
     * per platform holding the libs, res, src or jniLibs entries that the copy assertions look
     * for.
     */
    private File sdk() throws IOException {
        File sdk = tmp.newFolder("sdk");
        for (String f : new String[] {"main/libs/main.jar", "main/res/values/main.xml", "shareboard/libs/board.jar",
                "shareview/res/view.xml", "platforms/QQ精简版/libs/qq.jar", "platforms/tumblr/res/tumblr.xml",
                "platforms/新浪完整版/libs/sina.jar", "platforms/新浪完整版/src/Sina.java",
                "platforms/新浪完整版/jniLibs/armeabi/libweibo.so", "platforms/微信完整版/src/Wx.java",
                "platforms/alipay/src/Alipay.java", "platforms/douban/libs/douban.jar"}) {
            File file = new File(sdk, f);
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        return sdk;
    }

    /**
     * Ticks the given boxes, creates the result folder that copyPlatform writes into and returns
     * it; boxes ticked earlier stay ticked unless the test clears them.
     */
    private File copy(File sdk, JCheckBox... ticked) throws IOException {
        for (JCheckBox box : ticked) {
            box.setSelected(true);
        }
        File out = tmp.newFolder();
        new File(out, "umeng_integratetool_result").mkdir();
        tool.copyPlatform(sdk.getPath(), out.getPath());
        return new File(out, "umeng_integratetool_result");
    }

    @Test
    public void fullAndLiteExcludeEachOtherAndEveryBoxIsInTheWindow() {
        JCheckBox[][] pairs = {{tool.qq, tool.umengqq}, {tool.wx, tool.umengwx}, {tool.sina, tool.umengsina}};
        for (JCheckBox[] pair : pairs) {
            // Ticking the second box of a pair must clear the first, and ticking the first again
            // must clear the second.
            pair[0].doClick();
            pair[1].doClick();
            assertTrue(!pair[0].isSelected() && pair[1].isSelected());
            pair[0].doClick();
            assertTrue(pair[0].isSelected() && !pair[1].isSelected());
        }
        for (Component c : new Component[] {tool.tumblr, tool.evernote, tool.sina, tool.eclipse, tool.textsrc, tool.textto}) {
            assertNotNull(c.getParent());
        }
    }

    @Test
    public void okCopiesTickedPlatformsFromTheWorkingDirectory() throws IOException {
        File sdk = sdk();
        tool.umengqq.doClick();
        tool.tumblr.doClick();
        tool.sina.doClick();
        tool.eclipse.doClick();
        // The OK handler reads the SDK from user.dir, so the test points it at the fake tree and
        // restores it in finally so that later tests are unaffected.
        String dir = System.getProperty("user.dir");
        System.setProperty("user.dir", sdk.getPath());
        try {
            tool.mouseClicked(new MouseEvent(tool.okButton, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        } finally {
            System.setProperty("user.dir", dir);
        }
        File result = new File(sdk, "umeng_integratetool_result");
        // main and shareboard are copied without being ticked. With eclipse ticked, the native
        // library goes under libs/armeabi and no jniLibs folder is created.
        for (String f : new String[] {"libs/main.jar", "res/values/main.xml", "libs/board.jar", "libs/qq.jar",
                "res/tumblr.xml", "libs/sina.jar", "src/Sina.java", "libs/armeabi/libweibo.so"}) {
            assertTrue(f, new File(result, f).isFile());
        }
        assertFalse(new File(result, "jniLibs").exists());
        assertFalse("full sina needs no shareview", new File(result, "res/view.xml").exists());
    }

    @Test
    public void copyRules() throws IOException {
        File sdk = sdk();
        // Cleared because shareboard starts ticked: the previous test expects board.jar without
        // ever ticking it.
        tool.shareboard.setSelected(false);
        File result = copy(sdk, tool.sina);
        assertFalse(new File(result, "libs/board.jar").exists());
        // Without eclipse ticked, jniLibs stays a separate directory.
        assertTrue("android studio takes jniLibs apart", new File(result, "jniLibs/armeabi/libweibo.so").isFile());
        assertFalse(new File(result, "libs/armeabi").exists());

        tool.sina.setSelected(false);
        // Each of these boxes on its own must bring in the shareview resource, and each is cleared
        // before the next copy.
        for (JCheckBox box : new JCheckBox[] {tool.umengsina, tool.douban, tool.ren, tool.tencentWb}) {
            result = copy(sdk, box);
            assertTrue(box.getText(), new File(result, "res/view.xml").isFile());
            box.setSelected(false);
        }
        assertTrue(new File(copy(sdk, tool.douban), "libs/douban.jar").isFile());

        result = copy(sdk, tool.wx, tool.alipay);
        assertTrue(new File(result, "src/Wx.java").isFile());
        assertTrue(new File(result, "src/Alipay.java").isFile());
    }

    @Test
    public void clickOnSdkPathOpensDirectoryChooser() throws Exception {
        final File chosen = tmp.newFolder("chosen");
        // Acts as the user: checks the open windows every 50 ms, up to 200 times (about 10
        // seconds), and approves the chosen folder on the event thread once a JFileChooser
        // appears.
        Thread user = new Thread(() -> {
            for (int i = 0; i < 200; i++) {
                for (Window w : Window.getWindows()) {
                    final JFileChooser fc = w.isShowing() ? find(w) : null;
                    if (fc != null) {
                        SwingUtilities.invokeLater(() -> {
                            fc.setSelectedFile(chosen);
                            fc.approveSelection();
                        });
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        user.start();
        tool.mouseClicked(new MouseEvent(tool.textsrc, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        user.join();
        // The approved directory's path must end up as the source field's text.
        assertEquals(chosen.getPath(), tool.textsrc.getText());
    }

    /**
     * Searches a container's children depth-first and returns the first JFileChooser found, or
     * null if there is none.
     */
    private static JFileChooser find(Container c) {
        for (Component child : c.getComponents()) {
            JFileChooser fc = child instanceof JFileChooser ? (JFileChooser) child
                    : child instanceof Container ? find((Container) child) : null;
            if (fc != null) {
                return fc;
            }
        }
        return null;
    }
}
