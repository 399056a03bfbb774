/*
 * Declares how text is encoded into a BitMatrix of a given barcode format and size.
 */
package com.cyrimex.community.utils.zxing;

import java.util.Map;

/*
 * 条码编码接口类
 */
public interface Writer {

    BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException;

    /**
     * Adds a map of options keyed by EncodeHintType.
     */
    BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType,?> hints) throws WriterException;
    
}
