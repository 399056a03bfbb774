/*
 * Barcode formats; QR_CODE is the only one.
 */
package com.cyrimex.community.utils.zxing;

/*
 * 条码格式
 */
public enum BarcodeFormat {
    QR_CODE
}
