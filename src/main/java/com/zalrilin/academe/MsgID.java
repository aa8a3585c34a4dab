/*
 * Integer message identifiers 1 to 11, one per request such as login, init, pay or exit.
 */
package com.zalrilin.academe;

interface MsgID {
    int ID_LOGIN=1;		//登录
    int ID_INIT=2;		//初始化

    int ID_TOOLBAR_SHOW=3;
    int ID_TOOLBAR_HIDE=4;
    int ID_USERFEEDBACK=5;
    int ID_ENTERPLATFORM=6;
    int ID_ENTERBBS=7;
    int ID_ASYNPAY=8;
    int ID_PAUSE=9;
    int ID_EXIT=10;
    int ID_SUBMITEXTINFO=11;
}
