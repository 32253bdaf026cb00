package com.tv.nbplayer.alipay;

/**
 * The donation server's answer: a head whose resultCode "0" means success, and the data. A bean
 * without a head stands for a failed request.
 */
public class ResponseBean<T> {

    private Head head;
    private T data;

    public Head getHead() {
        return head;
    }

    public T getData() {
        return data;
    }

    public static class Head {
        private String resultCode;

        public String getResultCode() {
            return resultCode;
        }
    }
}
