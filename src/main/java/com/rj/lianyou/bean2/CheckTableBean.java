/*
 * Holds the single is_use value from the response's data object, as in the sample. toString wraps
 * that int in quotes.
 */
package com.rj.lianyou.bean2;

public class CheckTableBean {

    /**
     * code : 0
     * msg : 获取成功
     * data : {"is_use":1}
     */

      private int  is_use;

    public int getIs_use() {
        return is_use;
    }

    public void setIs_use(int is_use) {
        this.is_use = is_use;
    }

    @Override
    public String toString() {
        return "CheckTableBean{" +
                "is_use='" + is_use + '\'' +
                '}';
    }
}
