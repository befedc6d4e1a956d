package com.galnebex.ant.common.help;

import android.content.Context;
import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.galnebex.ant.ui.activity.login.LoginActivity;

/**
 * The housing half's constants: the backend's success value, the preference and extra keys, the
 * emoticon names and the choices of the publishing form.
 */
public class Constant {

    /** The value of ResultModel.result on success. */
    public static final String OK = "true";
    /** Shown when a call fails. */
    public static final String FAILURE = "网络连接失败,请稍后重试";

    /** Preferences: the last login. */
    public static final String LOGIN_PHONE = "login_phone";
    public static final String LOGIN_PASS = "login_pass";

    /** Extras. */
    public static final String HOUSE_INTENT_NUMBER = "house_intent_number";
    public static final String HOUSE_INTENT_TITLE = "house_intent_title";
    public static final String PICTURE_INTENT_TITLE = "picture_intent_title";
    public static final String PICTURE_INTENT_TYPE = "picture_intent_type";
    public static final String SALE_HOUSE_INTENT = "sale_house_intent";

    /** Emoticon names; name i-1 shows as drawable emotion_i. */
    public static final String[] EMOTE_NAME = {
            "[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]", "[闭嘴]", "[睡]", "[大哭]", "[尴尬]",
            "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]", "[酷]", "[冷汗]", "[抓狂]", "[吐]", "[偷笑]", "[可爱]",
            "[白眼]", "[傲慢]", "[饥饿]", "[困]", "[惊恐]", "[流汗]", "[憨笑]", "[大兵]", "[奋斗]", "[咒骂]", "[疑问]",
            "[嘘]", "[晕]", "[折磨]", "[衰]", "[骷髅]", "[敲打]", "[再见]", "[擦汗]", "[抠鼻]", "[鼓掌]", "[糗大了]",
            "[坏笑]", "[左哼哼]", "[右哼哼]", "[哈欠]", "[鄙视]", "[委屈]", "[快哭了]", "[阴险]", "[亲亲]", "[吓]",
            "[可怜]", "[菜刀]", "[西瓜]", "[啤酒]", "[篮球]", "[乒乓]", "[咖啡]", "[饭]", "[猪头]", "[玫瑰]", "[凋谢]",
            "[示爱]", "[爱心]", "[心碎]", "[蛋糕]", "[闪电]", "[炸弹]", "[刀]", "[足球]", "[瓢虫]", "[便便]", "[月亮]",
            "[太阳]", "[礼物]", "[拥抱]", "[强]", "[弱]", "[握手]", "[胜利]", "[抱拳]", "[勾引]", "[拳头]", "[差劲]",
            "[爱你]", "[不要]", "[好的]", "[爱情]", "[飞吻]", "[跳跳]", "[发抖]", "[怄火]", "[转圈]", "[磕头]", "[回头]",
            "[跳绳]", "[挥手]", "[激动]", "[街舞]", "[献吻]", "[左太极]", "[右太极]", "[嘿哈]", "[捂脸]", "[奸笑]",
            "[机智]", "[皱眉]"
    };

    /** Order as SaleHouseActivity decodes PutClass 1, 2, 4, 5, 6. */
    public static final String[] ARRAY_HOUSE_TYPE = {"新房", "二手房", "商铺", "写字楼", "厂房"};
    public static final String[] ARRAY_HOUSE_DECORATE = {"毛坯", "简装", "中装", "精装", "豪装"};
    public static final String[] ARRAY_HOUSE_TOWARD = {"东", "南", "西", "北", "东南", "东北", "西南", "西北", "南北", "东西"};
    /** Rooms, halls and baths: two characters each, as the "1房0厅0卫" text is cut. */
    public static final String[] ARRAY_TYPE_ONE = {"1房", "2房", "3房", "4房", "5房", "6房", "7房", "8房", "9房"};
    public static final String[] ARRAY_TYPE_TWO = {"0厅", "1厅", "2厅", "3厅", "4厅", "5厅"};
    public static final String[] ARRAY_TYPE_THREE = {"0卫", "1卫", "2卫", "3卫", "4卫", "5卫"};

    /**
     * Asks the user to log in; confirming opens LoginActivity.
     */
    public static void showLoginDialog(final Context context) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("您还没有登录")
                .setContentText("请先登录")
                .setConfirmText("去登录")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                })
                .show();
    }
}
