package com.cyrimex.community.utils.zxing;

/*
 * 编码提示类型
 */
public enum EncodeHintType {

    /**
     * Specifies the required error correction level for the encoded data.
     */
    ERROR_CORRECTION,

    /**
     * Specifies what character encoding to use where applicable.
     */
    CHARACTER_SET,

    /**
     * Specifies the matrix shape for Data Matrix.
     */
    DATA_MATRIX_SHAPE,

    /** Specifies a minimum barcode size. */
    @Deprecated MIN_SIZE,

    /** Specifies a maximum barcode size. */
    @Deprecated MAX_SIZE,

    /**
     * Specifies margin to use when generating the barcode.
     */
    MARGIN,

    /** Specifies whether to use compact mode for PDF417. */
    PDF417_COMPACT,

    /** Specifies what compaction mode to use for PDF417. */
    PDF417_COMPACTION,

    /** Specifies the minimum and maximum number of rows and columns for PDF417. */
    PDF417_DIMENSIONS,

    /** Specifies the required number of layers for an Aztec code. */
    AZTEC_LAYERS,

    /** Specifies the exact version of QR code to be encoded. */
    QR_VERSION
    
}
