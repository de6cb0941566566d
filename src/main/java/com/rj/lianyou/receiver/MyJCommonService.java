package com.rj.lianyou.receiver;

import cn.jpush.android.service.JCommonService;

/**
 * 继承JCommonService
 */
public class MyJCommonService extends JCommonService {

}
