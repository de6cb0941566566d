package com.rj.lianyou.bean3;

/**
 * Reply data of the edition check. The app reads none of its fields.
 */
public class EditionBean {
}
