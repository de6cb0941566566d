package com.rj.lianyou.bean2;

/**
 * Reply data of binding or adding a table. The app reads none of its fields.
 */
public class BindBean {
}
