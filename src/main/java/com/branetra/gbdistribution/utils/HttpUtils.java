/*
 * Holds the absolute URLs of the server endpoints as string constants, each formed by joining
 * BASEURL with a relative path under deliveryman/app/. The paths fall into three groups, common,
 * user and order, named by the segment after app/. Nothing here sends a request; callers pass
 * these strings to their own HTTP code. Every field is a static final String built only from
 * literals, so each is a compile-time constant that the compiler copies into any class that reads
 * it. A change here therefore reaches other classes only after they are recompiled too.
 */
package com.branetra.gbdistribution.utils;

/**
 * Declares only constants, with no methods or instance state, so there is nothing to construct or
 * initialize before use. A new endpoint follows the same pattern: BASEURL plus a path with no
 * leading slash, placed in the group whose segment it shares.
 */
public class HttpUtils {

    /**
     * Shared prefix of every endpoint below. It ends with a slash and none of the paths starts
     * with one, so each joined URL has exactly one separator; for example, LOGIN is this value
     * followed directly by deliveryman/app/user/login. Dropping this trailing slash, or adding a
     * leading slash to a path, would leave a missing or doubled separator in every URL. Pointing
     * the app at another server means changing only this value.
     */
    public static final String BASEURL = "https://api.delivery.example/";

    /**
     * 版本更新
     */
    public static final String UPDATE = BASEURL + "deliveryman/app/common/update";

    /**
     * 发送获取验证码的请求
     */
    public static final String GETVERIFYCODE = BASEURL + "deliveryman/app/user/getVerifyCode";

    /**
     * 用户认证通过后注册
     */
    public static final String REGISTER = BASEURL + "deliveryman/app/user/register";

    /**
     * 用户登录
     */
    public static final String LOGIN = BASEURL + "deliveryman/app/user/login";

    /**
     * 忘记密码
     */
    public static final String FORGETPWD = BASEURL + "deliveryman/app/user/forgetPassword";

    /**
     * 用户认证
     */
    public static final String AUTH = BASEURL + "deliveryman/app/user/auth";

    /**
     * 相关协议
     */
    public static final String AGREEMENT = BASEURL + "deliveryman/app/common/agreement";

    /**
     * 获取订单列表
     */
    public static final String ORDER_GETLIST = BASEURL + "deliveryman/app/order/getList";

    /**
     * 获取待配送、正在配送中、配送完成订单详情
     */
    public static final String ORDER_GETINFO = BASEURL + "deliveryman/app/order/getInfo";

    /**
     * 获取首页当前订单数量
     */
    public static final String TYPE = BASEURL + "deliveryman/app/order/type";

    /**
     * 确认取货
     */
    public static final String PICKUP = BASEURL + "deliveryman/app/order/pickup";

    /**
     * 配送完成
     */
    public static final String COMPLETE = BASEURL + "deliveryman/app/order/complete";

    /**
     * 修改状态
     */
    public static final String WORKSTATUS = BASEURL + "deliveryman/app/user/workStatus";

    /**
     * 未更新到服务器的经纬度
     */
    public static final String ADD = BASEURL + "deliveryman/app/order/add";

    /**
     * 更新到服务器的经纬度
     */
    public static final String POSTION = BASEURL + "deliveryman/app/user/postion";

    /**
     * 获取个人信息
     */
    public static final String GETINFO = BASEURL + "deliveryman/app/user/getInfo";

    /**
     * 个人收支明细列表
     */
    public static final String GETAMOUNTDETAILS = BASEURL + "deliveryman/app/user/getAmountDetails";

    /**
     * 设置支付密码
     */
    public static final String SETPAYPASSWD = BASEURL + "deliveryman/app/user/setPayPasswd";

    /**
     * 支付密码验证
     */
    public static final String VERIFYPAYPASSWORD = BASEURL + "deliveryman/app/user/verifyPayPassword";

    /**
     * 验证手机验证码
     */
    public static final String VERIFYMOBILECODE = BASEURL + "deliveryman/app/user/verifyMobileCode";

    /**
     * 新的消息数量
     */
    public static final String GET_MSG_COUNT = BASEURL + "deliveryman/app/user/getNewMessageCount ";

    /**
     * 使用说明
     */
    public static final String ABOUTBS = BASEURL + "deliveryman/app/common/aboutBs";

    /**
     * 历史订单
     */
    public static final String COMPLETELIST = BASEURL + "deliveryman/app/order/completeList";

    /**
     * 订单状态
     */
    public static final String ORDERTYPE = BASEURL + "deliveryman/app/user/orderType";

    /**
     * 销售额
     */
    public static final String GETTODAYDATA = BASEURL + "deliveryman/app/order/getTodayData";

    /**
     * 意见反馈
     */
    public static final String ADDFEEDBACK = BASEURL + "deliveryman/app/user/addFeedback";

    /**
     * 意见反馈列表
     */
    public static final String GETFEEDBACKLIST = BASEURL + "deliveryman/app/user/getFeedbackList";

    /**
     * 异常反馈
     */
    public static final String ABNORMAL = BASEURL + "deliveryman/app/order/abnormal";

    /**
     * 可接单区域列表
     */
    public static final String APLIST = BASEURL + "deliveryman/app/order/apList";

    /**
     * 可接单配送员和当前配送配置
     */
    public static final String APCONFIG = BASEURL + "deliveryman/app/order/apConfig";
    /**
     * 提交提现申请
     */
    public static final String WITHDRAWCASH = BASEURL + "deliveryman/app/user/withdrawCash";
    /**
     * 客服电话
     */
    public static final String GETCUSTOMERTEL = BASEURL + "deliveryman/app/common/getCustomerTel";
    /**
     * 分享
     */
    public static final String GET_SHARE = BASEURL + "deliveryman/app/common/getSharp";
    /**
     * 新增银行卡
     */
    public static final String SAVEBANKCARD = BASEURL + "deliveryman/app/user/saveBankCard";
    /**
     * 删除银行卡
     */
    public static final String DELETEBANKCARD = BASEURL + "deliveryman/app/user/deleteBankCard";
    /**
     * 获取银行卡列表
     */
    public static final String GETBANKCARDLIST = BASEURL + "deliveryman/app/user/getBankCardList";
    /**
     * 验证码
     */
    public static final String CAPTCHA = BASEURL + "deliveryman/app/common/captcha";

    /**
     * 地区接口
     */
    public static final String GETAREA = BASEURL + "deliveryman/app/common/getArea";

    /**
     * 银行列表
     */
    public static final String GETBANK = BASEURL + "deliveryman/app/common/getBanks";

    /**
     * 提现
     */
    public static final String WITHDRAW = BASEURL + "deliveryman/app/common/withdraw";
    /**
     * 我的消息列表
     */
    public static final String GETMESSAGELIST = BASEURL + "deliveryman/app/user/getMessageList";
    /**
     * 删除我的消息
     */
    public static final String DELETEMESSAGE = BASEURL + "deliveryman/app/user/deleteMessage";
    /**
     * 我的消息详情
     */
    public static final String MSG_DETAIL = BASEURL + "deliveryman/app/user/getMessageDetail";
    /**
     * 上传头像
     */
    public static final String UPLOADPORTRAIT = BASEURL + "deliveryman/app/user/uploadPortrait";

}
