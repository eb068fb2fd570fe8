/*
 * Shared coder state: the output buffer and how many bytes of it are written.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

/**
 * Base64编码工具类
 * */
abstract class Base64Coder {

    public byte[] output;
    public int outputLength;
}
