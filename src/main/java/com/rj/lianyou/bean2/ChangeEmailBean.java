package com.rj.lianyou.bean2;

/**
 * Reply data of changing the e-mail or the password. The app reads none of its fields.
 */
public class ChangeEmailBean {
}
