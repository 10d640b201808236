package com.cybetor.zhuangxiu.api;

public class ApiConfig {
    static final String BASE_URL = System.getProperty("zhuangxiu.base_url", "http://app-server.example/");

    /**
     * 上传图片
     */
    public static String UPLOADIMAGE = BASE_URL + "index.php?s=/Api/Other/uploadimg";
    /**
     * 首页列表 <br>
     */
    public static String HOME_LIST = BASE_URL + "index.php?s=/Api/Other/home";
    /**
     * 首页长帖详情 <br>
     * id : 帖子ID <br>
     */
    public static String HOME_CHANGSHI_DETAIL = BASE_URL + "index.php?s=/Api/Other/commoninfo/id/";
    /**
     * 活动列表 <br>
     * type: 别传 <br>
     * type_id: 城市ID <br>
     * p:   页码 <br>
     * type2: 风格ID,不限风格传0
     */
    public static String CIRLE_AS_LIST = BASE_URL + "index.php?s=/Api/Circle/showlist/type/1/type_id/%s/p/%s/type2/%s";


    public static String CIRLE_AS_WEBDETAIL_URL = BASE_URL + "index.php?s=/Api/Circle/showactivity/id/";


    //帖子详情，后接帖子ID
    public static final String CIRLE_TOPS_DETAIL = BASE_URL + "index.php?s=/Api/Circle/showtopic/id/";

    /**
     * 贴子列表 <br>
     * type_id: 城市ID;<br>
     * p:   页码<br>
     *
     */
    public static String CIRLE_TOPS_LIST = BASE_URL + "index.php?s=/Api/Circle/showlist/type/2/type_id/%s/p/%s";

    /**
     * 发布帖子 <br>
     */
    public static String CIRLE_TOPS_SEND = BASE_URL + "index.php?s=/Api/Circle/add";
    /**
     * 获取户型列表 <br>
     * style: 风格;<br>
     * layout: 户型 ;<br>
     * resi: 小区ID <br>
     * p: 页码 <br>
     */
    public static String ROOM_MODEL_LIST = BASE_URL + "index.php?s=/Api/Index/showlist/style/%s/layout/%s/resi/%s/p/%s";

    public static String ROOM_MODEL_DETAIL = BASE_URL + "index.php?s=/Api/Index/info/id/";


    /**
     * 获取商城列表 <br>
     * one_type: 材料。家具ID;<br>
     * two_type: 类型ID ;<br>
     * p: 页码 <br>
     */
    public static String MAILL_LIST = BASE_URL + "index.php?s=/Api/Shop/showlist/one_type/%s/two_type/%s/p/%s";
    /**
     * 商城首页列表 <br>
     */
    public static String MAILL_HOME = BASE_URL + "index.php?s=/Api/Shop/index/p/";

    /**
     * 商城详情 <br>
     */
    public static String SHOPING_DETAIL = BASE_URL + "index.php?s=/Api/Shop/showinfo/id/";
    /**
     * 商城购买详情 <br>
     * id : 商品购买详情ID <br>
     */
    public static String MAILL_BUY_INFO = BASE_URL + "index.php?s=/Api/Pay/order/id/";
    /**
     * 商城购买提交 <br>
     * id : 表ID <br>
     * mail_id: 邮属ID;<br>
     */
    public static String MAILL_SHOP_PAY = BASE_URL + "index.php?s=/Api/Pay/buy/id/%s/mail_id/%s";

    public static String MAILL_SHOP_PAY_ALI = BASE_URL + "index.php?s=/Api/Pay/pay/order_sn/";
    /**
     * 确认收货 <br>
     * order_sn : 订单号 <br>
     */
    public static String MAILL_SHOP_SHOUHUO = BASE_URL + "index.php?s=/Api/Shop/confirm/order_sn/";

    /**
     * 添加收货地址 <br>
     */
    public static String MAILL_ADD_ADDRESS = BASE_URL + "index.php?s=/Api/Other/address";

    /**
     * 编辑收货地址 <br>
     */
    public static String MAIll_EDIT_ADDRESS = BASE_URL + "index.php?s=/Api/Other/editaddress";
    /**
     * 登录 <br>
     */
    public static String LOGIN = BASE_URL + "index.php?s=/Api/User/login";
    /**
     * 注册<br>
     */
    public static String REGIEST = BASE_URL + "index.php?s=/Api/User/reg";
    /**
     * 报名活动 <br>
     */
    public static String APPLY_AS = BASE_URL + "index.php?s=/Api/circle/inactivity/activity_id/";
    /**
     * vip 申请 <br>
     */
    public static String APPLY_VIP = BASE_URL + "index.php?s=/Api/circle/getvip";

    /**
     * 帖子添加回复<br>
     */
    public static String CIRLE_TIPIC_SEND_REPLY = BASE_URL + "index.php?s=/Api/Circle/comment";
    /**
     * 长帖列表 <br>
     * p：     页码<br>
     */
    public static String HOME_CHANGSHI_LIST = BASE_URL + "index.php?s=/Api/Other/common/p/";
    /**
     * 个人中心 订单列表
     */
    public static String USER_ORDER_LIST = BASE_URL + "index.php?s=/Api/User/myorder/p/";

    /**
     * 个人中心 我的收藏
     */
    public static String USER_COLLEACTION_LIST = BASE_URL + "index.php?s=/Api/User/Favorites/p/";

    /**
     * 个人中心 我的评论
     */
    public static String USER_COMMENTS_LIST = BASE_URL + "index.php?s=/Api/user/mypost/p/";


    /**
     * 我的预约
     */
    public static String USER_YUYUE = BASE_URL + "index.php?s=/Api/user/mycontact/p/";


    /**
     * 取消或恢复收藏 <br>
     * id : 对象ID <br>
     * action : 操作<br>
     * type: 类型 <br>
     */
    public static String ADD_COLLEACTION = BASE_URL + "index.php?s=/Api/Index/favorites/id/%s/action/%s/type/%s";

    /**
     * 预约  <br>
     * id : 对象ID <br>
     */
    public static String ADD_YUYUE = BASE_URL + "index.php?s=/Api/index/contact/id/";

    /*** VIP认证申请 */
    public static String VIP_APPLY = BASE_URL + "index.php?s=/Api/circle/getvip";
    /**
     * 编辑用户头像 <br>
     */
    public static String SEND_USERIMAGE = BASE_URL + "index.php?s=/Api/Other/edituserimg";
    /**
     * 添加商城链接 <br>
     * id : 商城ID <br>
     */
    public static String USER_MAILL_ADD_SHOPING = BASE_URL + "index.php?s=/Api/Other/contact/id/";

    /**
     * 电商链接列表 <br>
     * p: 页码 <br>
     */
    public static String USER_MAILL_SHOPING_LIST = BASE_URL + "index.php?s=/Api/Other/mycontact/p/";

    /**
     * 设计师列表 <br>
     * id : ID <br>
     * p: 页码。<br>
     */
    public static String DESGIN_LIST = BASE_URL + "index.php?s=/Api/Other/designer/id/%s/p/%s";

    /**
     * 第三方登录 <br>
     */
    public static String OAUTH_LOGIN = BASE_URL + "index.php?s=/Api/User/otherlogin";


    /**
     * 房间描述菜单数据 <br>
     * lev : 等级<br>
     */
    public static String ROOM_DESC_MENU = BASE_URL + "index.php?s=/Api/Index/optlist/lev/1";

    /**
     * 商城分类 <br>
     * type : 类型ID<br>
     * id: ID <br>
     */
    public static String MAILL_CHIND_TYPE = BASE_URL + "index.php?s=/Api/Shop/getmenu/type/%s/id/%s";


    /**
     * 用户的收货地址列表
     */
    public static String USER_GET_MEADDRESS = BASE_URL + "index.php?s=/Api/Other/addresslist";

    /**
     * 用户发布的话题列表 <br>
     * p：     页码<br>
     */
    public static String USER_MY_HUATI_LIST = BASE_URL + "index.php?s=/Api/Circle/mylist/p/";
    /**
     * 删除我的话题
     */
    public static String USER_DEL_MYHUATI = BASE_URL + "index.php?s=/Api/Circle/del/id/";
    /**
     * 删除我 回复其它所在帖子的评论 <br>
     */
    public static String USER_DEL_PINGLUN = BASE_URL + "index.php?s=/Api/Circle/delcomment/post_id/";

    /**
     * app主页面信息 <br>
     */
    public static String MAIN_INIT = BASE_URL + "index.php?s=/Api/Other/init";
    /**
     * app 升级检测 <br>
     */
    public static String APP_UPDATE = BASE_URL + "/index.php?s=/Api/Other/update";


}
