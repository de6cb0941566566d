/*
 * Immutable once built: set the code and, if needed, the data on a Builder, then build() copies
 * both into a new event. Later Builder changes never reach events that are already built.
 */
package com.rj.lianyou.bean2;

/**
 * The one EventBus event of the app: a code and an optional payload.
 */
public class EventBusBean {

    private int code;
    private Object data;

    private EventBusBean(Builder builder) {
        this.code = builder.code;
        this.data = builder.data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public static class Builder {
        /**
         * Stays 0 if setCode is never called before build().
         */
        private int code;
        private Object data;

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setData(Object data) {
            this.data = data;
            return this;
        }

        public EventBusBean build() {
            return new EventBusBean(this);
        }
    }
}
