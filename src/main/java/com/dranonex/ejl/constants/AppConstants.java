/*
 * Plain int and String constants grouped by meaning: error codes, notice types, roles, shop
 * levels, order options, shop phases and message texts. Values repeat across groups, for instance
 * roleOne, levelOne, phaseOne and typeOne are all 1, so a number alone cannot tell which group it
 * came from.
 */
package com.dranonex.ejl.constants;

public class AppConstants {

    /**错误码*/
    public static final int code10001 = 10001;
    /**
     * Codes 10002 to 10010 are consecutive, and each constant's value equals the number in its
     * name.
     */
    public static final int code10002 = 10002;
    public static final int code10003 = 10003;
    public static final int code10004 = 10004;
    public static final int code10005 = 10005;
    public static final int code10006 = 10006;
    public static final int code10007 = 10007;
    public static final int code10008 = 10008;
    public static final int code10009 = 10009;
    public static final int code10010 = 10010;
    /**公告通知类型*/
    public static final int typeOne = 1;//公告通知
    public static final int typeTwo = 2;//公告通知
    public static final int typeThree = 3;//公告通知
    public static final int typeFour = 4;//公告通知
    public static final int typeFive = 5;//公告通知
    public static final int typeSix = 6;//公告通知
    public static final int typeSeven = 7;//公告通知

    /**角色*/
    public static final int roleOne = 1;//平台
    /**
     * Roles 1 to 3 share their values and labels with levelOne to levelThree below.
     */
    public static final int roleTwo = 2;//服务店
    public static final int roleThree = 3;//品牌店铺
    public static final int roleFour = 4;//个人店铺
    public static final int roleFive = 5;//普通用户

    /**商店等级*/
    public static final int levelOne = 1;//平台
    public static final int levelTwo = 2;//服务店
    public static final int levelThree = 3;//品牌店铺

    /**
     * Stands apart from the 10001–10010 run, since there are no constants for 10011 to 10013.
     */
    public static final int code10014 = 10014;//已关注

    /**店铺状态*/
    public static final int stateFour = 4;//过期

    /**订单状态*/
    public static final int optionZero = 0;
    public static final int optionOne = 1;
    public static final int optionTwo = 2;
    public static final int optionThree = 3;
    public static final int optionFourAlt = 4;

    /**商店阶段*/
    public static final int phaseOne = 1;//试用期
    public static final int phaseTwo = 2;//橙尊
    public static final int phaseThree = 3;//紫尊
    public static final int phaseFour = 4;//蓝钻
    public static final int phaseFive = 5;//红钻
    public static final int phaseSix = 6;//皇冠钻

    /**通知*/
    public static final String messageOne = "服务器偷懒了，请联系客服";
    public static final String messageTwo = "新品上架，速来围观，让你爽到爆！";
    public static final String messageThree = "小店开张了，欢迎来捧场！";
    public static final String messageFour = "新模式，新潮流，新体验，乐购——购物，支付一键到位，快来注册吧！";
    /**
     * Same text as messageTwo.
     */
    public static final String messageFive = "新品上架，速来围观，让你爽到爆！";
    public static final String messageSix = "小伙伴们都在抢，物美，价廉，不要犹豫了，进店逛逛哦~~";
}
