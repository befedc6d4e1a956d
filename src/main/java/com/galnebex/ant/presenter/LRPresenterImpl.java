/*
 * Drives the login screens: each public action checks its input in a fixed order and shows a toast
 * for the first failing rule. If every rule passes, it shows a loading view and posts a form with
 * its own request code (1 SMS code, 2 register, 3 login, 4 third-party login, 14 reset, 15 change
 * password, 16 bind phone). The presenter passes itself as the HttpCallBack, and
 * onSuccessCallBack2 forwards each reply to onMvpNetWorkDataReceived, which parses a ResultModel
 * and acts per code. Shared fields link the steps: codeString from request 1 gates register,
 * forgot and bindPhone, login keeps the credentials that are saved on success, and bindPhone keeps
 * the number that is stored once binding succeeds. mContext must be an Activity, since results are
 * handled by casting it and calling finish.
 */
package com.galnebex.ant.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.MainActivity;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.help.HelpUtils;
import com.galnebex.ant.common.help.UserInfoTools;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.view.ILoginView;
import com.galnebex.ant.common.help.Ip;

import org.xutils.http.RequestParams;

public class LRPresenterImpl extends MvpNetCallbackPresenter implements MvpPresenter {

    Context mContext;
    ILoginView mILoginView;
    /**
     * Filled only by a successful request 1 reply. register, forgot and bindPhone compare the
     * typed code to it with exact String.equals, so until getCode succeeds they stop at the "get a
     * code" toast.
     */
    String codeString = "";  //验证码

    /**
     * Set by bindPhone before sending, because the request 16 handler saves this value rather than
     * reading a number from the reply.
     */
    private String mPhone = ""; //更改过的手机号码

    /**
     * Set in login only after validation passes, and written to preferences when a request 3 or 4
     * reply reports success.
     */
    String phoneLogin;      // 记录登录的时候输入的手机号
    String passwordLogin;   //  记录登录的时候输入的密码

    private UserInfoTools mUserInfoTools;

    public LRPresenterImpl(Context pContext, ILoginView pILoginView) {
        mContext = pContext;
        mILoginView = pILoginView;
        mUserInfoTools = new UserInfoTools(pContext);
    }


    @Override
    public void onMvpCreate() {

    }

    @Override
    public void onMvpStop() {

    }

    /**
     * Dispatches on the request code. A reply whose code is not listed changes nothing. Success
     * means result equals Constant.OK; otherwise the server message is toasted, and an empty
     * message shows nothing because hint skips it.
     */
    @Override
    public void onMvpNetWorkDataReceived(String result, int code) {
        ResultModel lResultModel = JSON.parseObject(result, ResultModel.class);
        // 实体类不为空==解析成功
        if (lResultModel != null) {
            switch (code) {
                //获取验证码
                case 1:
                    // 判断获取验证码是否成功
                    if (lResultModel.result.equals(Constant.OK)) {
                        //  记录服务端返回的验证码
                        codeString = lResultModel.message;
                        //  Toast提示
                        hint("验证码获取成功");
                    } else {
                        hint(lResultModel.message);
                    }
                    break;

                //注册
                case 2:
                    //  解析1  判断是否注册成功
                    if (lResultModel.result.equals(Constant.OK)) {
                        //  2 - 保存用户信息
                        new UserInfoTools(mContext).saveLoginResult(lResultModel.data);
                        mILoginView.hideLoadView();
                        //  3 - 跳转Main
                        hint("注册成功");
                        mContext.startActivity(new Intent(mContext, MainActivity.class));
                        ((Activity) mContext).finish();
                    } else {
                        mILoginView.hideLoadView();
                        hint(lResultModel.message);
                    }
                    break;
                //登录
                case 3:
                    //  -登录成功-关闭Activity
                    if (lResultModel.result.equals(Constant.OK)) {
                        //  2 - 保存用户信息
                        //记录登入的账号密码
                        PreferencesUtils.putString(mContext, Constant.LOGIN_PHONE, phoneLogin);
                        PreferencesUtils.putString(mContext, Constant.LOGIN_PASS, passwordLogin);

                        new UserInfoTools(mContext).saveLoginResult(lResultModel.data);
                        mILoginView.hideLoadView();
                        hint("登录成功");
                        ((Activity) mContext).finish();
                    } else {
                        mILoginView.hideLoadView();
                        hint(lResultModel.message);
                    }
                    break;
                case 4: //第三方登录
                    //  -登录成功-关闭Activity
                    if (lResultModel.result.equals(Constant.OK)) {

                        //  2 - 保存用户信息
                        //记录登入的账号密码
                        PreferencesUtils.putString(mContext, Constant.LOGIN_PHONE, phoneLogin);
                        PreferencesUtils.putString(mContext, Constant.LOGIN_PASS, passwordLogin);
                        new UserInfoTools(mContext).saveLoginResult(lResultModel.data);
                        mILoginView.hideLoadView();
                        hint("登录成功");
                        //  3 - 关闭Activity
                        ((Activity) mContext).finish();
                    } else {
                        mILoginView.hideLoadView();
                        hint(lResultModel.message);
                    }
                    break;

                //重置密码
                case 14:
                    //  1 - 成功 关闭当前Activity
                    if (lResultModel.result.equals(Constant.OK)) {
                        // Reset and change password (codes 14 and 15) only toast and finish;
                        // neither stores anything locally.
                        hint("重置密码成功");
                        ((Activity) mContext).finish();
                    } else {
                        hint(lResultModel.message);
                    }
                    break;
                //修改密码
                case 15:
                    if (lResultModel.result.equals(Constant.OK)) {
                        hint("修改密码成功");
                        ((Activity) mContext).finish();
                    } else {
                        hint(lResultModel.message);
                    }
                    break;

                //绑定手机号
                case 16:
                    if (lResultModel.result.equals(Constant.OK)) {
                        // The number saved locally is mPhone from bindPhone, not one read from the
                        // reply. It is stored only after the server reports success.
                        hint("绑定手机号成功");
                        // 2 - 保存用户信息
                        mUserInfoTools.setUserinfoPhone(mPhone);
                        ((Activity) mContext).finish();
                    } else {
                        hint(lResultModel.message);
                    }
                    break;
            }
        }
    }

    /**
     * Request 1 needs only a non-empty, well-formed phone. A successful reply fills codeString,
     * which the code-checking actions depend on.
     */
    public void getCode(String phone) {

        if (TextUtils.isEmpty(phone)) {
            hint("请输入手机号");
        } else if (!HelpUtils.isMobileNO(phone)) {
            hint("手机号格式不正确");
        } else {
            mILoginView.showLoadView("获取验证码...");
            RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/user/SmsCode");
            lRequestParams.addBodyParameter("phone",phone);
            HttpAsyncTask.post(1, lRequestParams, true, this);
        }

    }

    /**
     * The checks run in order and the first failure wins. For example, a valid phone and password
     * with a typed code while codeString is still empty stops at the "get a code" toast. The last
     * check requires phone to equal codePhone. Only phone and Password are posted; the SMS code is
     * checked locally and is not sent.
     */
    public void register(String phone, String Password, String code, String codePhone) {

        if (TextUtils.isEmpty(phone)) {
            hint("请输入手机号");
        } else if (!HelpUtils.isMobileNO(phone)) {
            hint("手机号格式不正确");
        } else if (TextUtils.isEmpty(Password)) {
            hint("请输入密码");
        } else if (!HelpUtils.isPassword(Password)) {
            hint("密码格式不正确");
        } else if (TextUtils.isEmpty(code)) {
            hint("请输入验证码");
        } else if (TextUtils.isEmpty(codeString)) {
            hint("请获取验证码");
        } else if (!codeString.equals(code)) {
            hint("验证码输入不正确");
        } else if(!phone.equals(codePhone)){
            hint("两次输入的手机号码不同");
        }else {
            mILoginView.showLoadView("注册中...");
            RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/user/UserRegister");

            lRequestParams.addBodyParameter("phone", phone);
            lRequestParams.addBodyParameter("Password", Password);
            HttpAsyncTask.post(2, lRequestParams, true, this);
        }
    }

    /**
     * Only emptiness and phone format are checked, not password format, so any non-empty password
     * is sent. The credentials are stored only after validation passes, so a rejected attempt
     * leaves the earlier values in place.
     */
    public void login(String phone, String Password) {

        if (TextUtils.isEmpty(phone)) {
            hint("请输入手机号");
        } else if (!HelpUtils.isMobileNO(phone)) {
            hint("手机号格式不正确");
        }else if (TextUtils.isEmpty(Password)) {
            hint("请输入密码");
        }
        else {
            phoneLogin = phone;
            passwordLogin = Password;
            mILoginView.showLoadView("登录中...");

            RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/user/Login");

            lRequestParams.addBodyParameter("phone", phone);
            lRequestParams.addBodyParameter("Password", Password);
            HttpAsyncTask.post(3, lRequestParams, true, this);
        }
    }

    /**
     * 第三方登录
     * @param UserName
     * @param HeadUrl
     * @param OpenID
     */
    public void ThreeLogin(String UserName,String HeadUrl,String OpenID) {
        // All three third-party fields must be non-empty. UserName is posted under the field name
        // NickName.
        if (TextUtils.isEmpty(UserName) ) {
            hint("第三方用户名为空");
        } else if (TextUtils.isEmpty(HeadUrl)) {
            hint("第三方头像路径为空");
        } else if (TextUtils.isEmpty(OpenID)) {
            hint("第三方唯一id为空");
        }else {
            mILoginView.showLoadView("登录中...");

            RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/user/OpenIDLogin");

            lRequestParams.addBodyParameter("NickName", UserName);
            lRequestParams.addBodyParameter("HeadUrl", HeadUrl);
            lRequestParams.addBodyParameter("OpenID", OpenID);

            HttpAsyncTask.post(4, lRequestParams, true, this);
        }
    }

    /**
     * Uses the same checks as register, except for the second-phone comparison. Only phone and the
     * new Password are posted, so the code match is checked here and not by the request.
     */
    public void forgot(String phone, String Password, String code) {

        if (TextUtils.isEmpty(phone)) {
            hint("请输入手机号");
        } else if (!HelpUtils.isMobileNO(phone)) {
            hint("手机号格式不正确");
        } else if (TextUtils.isEmpty(Password)) {
            hint("请输入密码");
        } else if (!HelpUtils.isPassword(Password)) {
            hint("密码格式不正确");
        } else if (TextUtils.isEmpty(code)) {
            hint("请输入验证码");
        } else if (TextUtils.isEmpty(codeString)) {
            hint("请获取验证码");
        } else if (!codeString.equals(code)) {
            hint("验证码输入不正确");
        } else {
            mILoginView.showLoadView("重置密码中...");
            RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/user/ChangePassWord");

            lRequestParams.addBodyParameter("phone", phone);
            lRequestParams.addBodyParameter("Password", Password);
            HttpAsyncTask.post(14, lRequestParams, true, this);
        }

    }

    /**
     * All five fields are tested for emptiness before any format check, and then newPass must
     * equal confirmPass. Since the two are equal by then, the last check amounts to newPass
     * equalling the old Password: if old, new and confirm are the same string, the request is
     * refused.
     */
    public void modifyPass(String userid, String phone, String Password, String newPass, String confirmPass) {
        if (TextUtils.isEmpty(phone)) {
            hint("请输入手机号");
        } else if (!HelpUtils.isMobileNO(phone)) {
            hint("手机号格式不正确");
        } else if (TextUtils.isEmpty(Password)) {
            hint("请输入旧密码");
        } else if (TextUtils.isEmpty(newPass)) {
            hint("请输入新密码");
        } else if (TextUtils.isEmpty(confirmPass)) {
            hint("请输入确认密码");
        } else if (!HelpUtils.isPassword(Password)) {
            hint("旧密码格式不正确");
        } else if (!HelpUtils.isPassword(newPass)) {
            hint("新密码格式不正确");
        } else if (!HelpUtils.isPassword(confirmPass)) {
            hint("确认密码格式不正确");
        } else if (!newPass.equals(confirmPass)) {
            hint("两次输入密码不一致");
        } else if (newPass.equals(Password) && confirmPass.equals(Password)) {
            hint("修改密码不能和新密码一致");
        } else {
            mILoginView.showLoadView("修改密码中...");
            RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/user/AmendPassWord");

            lRequestParams.addBodyParameter("NewPassWord", newPass);
            lRequestParams.addBodyParameter("PassWord",Password);
            lRequestParams.addBodyParameter("phone", phone);
            lRequestParams.addBodyParameter("UserID", userid);
            HttpAsyncTask.post(15, lRequestParams, true, this);
        }
    }


    /**
     * 绑定手机号
     *
     * @param phone  手机号
     * @param code   验证码
     * @param userID 用户id
     */
    public void bindPhone(String phone, String code, String userID) {
        if (TextUtils.isEmpty(phone)) {
            hint("请输入手机号");
        } else if (!HelpUtils.isMobileNO(phone)) {
            hint("手机号格式不正确");
        } else if (TextUtils.isEmpty(code)) {
            hint("请输入验证码");
        } else if (TextUtils.isEmpty(codeString)) {
            hint("请获取验证码");
        } else if (!codeString.equals(code)) {
            hint("验证码输入不正确");
        } else {
            // Recorded only after every check passes, so a refused attempt does not change the
            // number that the code 16 handler saves.
            mPhone = phone;
            mILoginView.showLoadView("绑定中...");
            RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/user/BoundPhone");

            lRequestParams.addBodyParameter("phone", phone);
            lRequestParams.addBodyParameter("UserID", userID);
            HttpAsyncTask.post(16, lRequestParams, true, this);
        }
    }


    /**
     * Codes 1, 4, 14, 15 and 16 hide the loading view here before the reply is handled. Codes 2
     * and 3 leave that to onMvpNetWorkDataReceived, which hides it in both branches. Codes that
     * are not listed are ignored.
     */
    @Override
    public void onSuccessCallBack2(int reqCode, String result) {
        super.onSuccessCallBack2(reqCode, result);
        switch (reqCode) {
            case 1:
                mILoginView.hideLoadView();
                // 返回内容含验证码，不输出
                onMvpNetWorkDataReceived(result, reqCode);
                break;
            case 2:
                System.out.println(result);
                onMvpNetWorkDataReceived(result, reqCode);
                break;
            case 3:
                System.out.println(result);
                onMvpNetWorkDataReceived(result, reqCode);
                break;
            case 4:
                mILoginView.hideLoadView();
                System.out.println(result);
                onMvpNetWorkDataReceived(result, reqCode);
                break;
            case 14:
                System.out.println(result);
                mILoginView.hideLoadView();
                onMvpNetWorkDataReceived(result, reqCode);
                break;
            case 15:
                mILoginView.hideLoadView();
                onMvpNetWorkDataReceived(result, reqCode);
                break;
            case 16:
                mILoginView.hideLoadView();
                onMvpNetWorkDataReceived(result, reqCode);
                break;
        }
    }

    /**
     * Every failure shows the same Constant.FAILURE toast and hides the loading view, whatever the
     * code. The switch only logs the exception for the listed codes.
     */
    @Override
    public void onFailureCallBack2(int reqCode, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(reqCode, ex, isOnCallback);

        hint(Constant.FAILURE);
        mILoginView.hideLoadView();
        switch (reqCode) {
            case 1:
                System.out.println(ex.toString());
                break;
            case 2:
                System.out.println(ex.toString());
                break;
            case 3:
                System.out.println(ex.toString());
                break;
            case 4:
                System.out.println(ex.toString());
                break;
            case 14:
                System.out.println(ex.toString());
                break;
            case 15:
                System.out.println(ex.toString());
                break;
            case 16:
                System.out.println(ex.toString());
                break;
        }
    }

    /**
     * TextUtils.isEmpty treats null and empty alike, so a missing server message produces no toast
     * rather than a blank one.
     */
    void hint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            ToastUtils.show(mContext, hint);
        }
    }
}
