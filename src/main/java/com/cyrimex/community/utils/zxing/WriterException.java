package com.cyrimex.community.utils.zxing;

/*
 * 编码失败
 */
public class WriterException extends Exception {
}
