package com.belleria.wistonesdk.exception;

/**
 * 异常类.
 */
public class SdkException extends Exception {

    /**
     * 构造方法.
     */
    public SdkException() {
        super();
    }

    /**
     * 构造方法.
     *
     * @param arg0 消息提示
     */
    public SdkException(String arg0) {
        super(arg0);
    }

    /**
     * 构造方法.
     *
     * @param e 原始异常
     */
    public SdkException(Throwable e) {
        super(e);
    }

}
