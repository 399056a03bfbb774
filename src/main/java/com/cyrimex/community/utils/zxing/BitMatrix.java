package com.cyrimex.community.utils.zxing;

/*
 * 二维位矩阵，编码结果
 */
public class BitMatrix {
}
