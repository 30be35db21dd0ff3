/*
 * Carries one scanned QR code string as a mutable event object; the constructor stores it through
 * the setter.
 */
package com.pelvavik.degao.events;

/**
 * 扫二维码事件
 *
 */

public class QrScanEvent {

    private String qrCode;

    public QrScanEvent(String qrCode) {
        this.setQrCode(qrCode);
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

}
