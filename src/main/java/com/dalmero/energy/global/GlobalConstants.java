/*
 * Holds the fixed strings the app uses to reach its server and to store files. Nearly every
 * endpoint is SERVIER_URL plus a relative path ending in .app, so all of them follow that one
 * base. UpdataApk is a full address of its own and has to be changed separately.
 * DOWNLOAD_FILE_PATH is the dot-named .siyu folder under external storage, with a trailing slash
 * so a file name can be appended directly. DownloadService passes it to DownloadManager as the
 * save folder, while DownLoadUtil.DownLoadFiles writes out the same folder itself, so the two must
 * be kept in step.
 */
package com.dalmero.energy.global;

import android.os.Environment;

/**
 * Has no state and no methods; every member is a static final field set when the class loads.
 */
public class GlobalConstants {

    public static final String SERVIER_TEXT = "http://203.0.113.10:9001/app/";
    /**
     * Each String field built from this base and a literal is a compile-time constant, so javac
     * copies its full value into every class that reads it; after the base changes, those classes
     * must be recompiled as well.
     */
    public static final String SERVIER_URL = "https://www.app-server.example/app/";
    /**
     * Paths are appended to a base that already ends in a slash, so each path starts without one;
     * a leading slash here would put a double slash into the request address.
     */
    public static final String REGISTER_URL = SERVIER_URL + "cus/register.app";
    //获取验证码
    public static final String SENDREGISTER_URL = SERVIER_URL + "send/register.app";
    public static final String GETCODE_URL = SERVIER_URL + "send/getcode.app";
    public static final String FINDPAWD_URL = SERVIER_URL + "send/findPass.app";
    public static final String LOGIN_URL = SERVIER_URL + "cus/login.app";
    public static final String PERSONSIGN_URL = SERVIER_URL + "cus/personSign.app";
    public static final String ELITE_URL = SERVIER_URL + "elite/add.app";
    public static final String FEEDBACK_URL = SERVIER_URL + "feedback/add.app";
    public static final String ADD_URL = SERVIER_URL + "kiting/add.app";
    public static final String BUSADD_URL = SERVIER_URL + "bus/add.app";
    public static final String INVADD_URL = SERVIER_URL + "inv/add.app";
    public static final String FIND_URL = SERVIER_URL + "kiting/findOne.app";
    public static final String UPLOAD_URL = SERVIER_URL + "img/uploadPicture.app";
    public static final String COURSE_URL = SERVIER_URL + "apply/course.app";
    public static final String TEACHER_URL = SERVIER_URL + "apply/teacher.app";
    public static final String CANCEL_URL = SERVIER_URL + "cus/cancellationOfAccount.app";
    public static final String GET_URL = SERVIER_URL + "firstpic/get.app";
    public static final String TYPEA_URL = SERVIER_URL + "courseType/typea.app";
    public static final String TYPEB_URL = SERVIER_URL + "courseType/typeb.app";
    public static final String TYPEC_URL = SERVIER_URL + "course/typec.app";
    public static final String GETDETAIL_URL = SERVIER_URL + "course/getdetail.app";
    public static final String MONEY_URL = SERVIER_URL + "course/totalMoney.app";
    public static final String RECHARGE_URL = SERVIER_URL + "account/recharge.app";
    public static final String RECHARGE2_URL = SERVIER_URL + "account/recharge2.app";
    public static final String LINK_URL = SERVIER_URL + "link/get.app";
    public static final String MESSAGE_URL = SERVIER_URL + "message/getTitle.app";
    public static final String MSG_URL = SERVIER_URL + "cus/updateMessage.app";
    public static final String DOWNLOAC_FILE = SERVIER_URL + "power/downAll.app";
    public static final String UPDATEEMAIL_URL = SERVIER_URL + "cus/updateEmail.app";
    public static final String EXPENSE_URL = SERVIER_URL + "account/expense.app";
    public static final String FINDPWD_URL = SERVIER_URL + "cus/findPwd.app";
    public static final String UPLOAD_IMG = SERVIER_URL + "feedback/uploadImg.app";
    public static final String BYTEACHER_URL = SERVIER_URL + "course/byteacher.app";
    public static final String TEAMCASH = SERVIER_URL + "team/getCanCashOut.app";
    public static final String TEAMDETAIL = SERVIER_URL + "team/teamDetail.app";
    public static final String QRCODE = SERVIER_URL + "qrcode/selectAll.app";
    public static final String CHONG_URL = SERVIER_URL + "account/chongzhi.app";
    public static final String MINGXI_URL = SERVIER_URL + "account/mingxi.app";
    public static final String SELECTMSG = SERVIER_URL + "cus/selectMessage.app";
    public static final String UPDATENICKNAME_URL = SERVIER_URL + "cus/updateNickName.app";
    public static final String STATUS_URL = SERVIER_URL + "tandcStatus/whichStatus.app";
    public static final String GOUMAI = SERVIER_URL + "account/goumai.app";
    public static final String FINDALL = SERVIER_URL + "android/findAll.app";
    public static final String CASHOUT = SERVIER_URL + "team/cashout.app";
    public static final String UPDATEPWD_URL = SERVIER_URL + "cus/updatePwd.app";
    public static final String UPDATESEX_URL = SERVIER_URL + "cus/updateSex.app";
    //保存文件路径名
    public static final String DOWNLOAD_FILE_PATH = Environment.getExternalStorageDirectory() + "/.siyu/";
    //APP微信登录id
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String GETINLINE_FILE = SERVIER_URL + "power/getinline.app";
    //APK下载地址
    public static final String UpdataApk = "http://www.app-server.example/xiazai/energy.apk";
}
