package popularize.android.ys.com.code.util;

public class Constants {
    /**
     * 行业列表. The server stores the index (as a String), so only append to the end.
     */
    public static final String[] industrys = {"餐饮美食", "服装鞋帽", "美容美发", "母婴用品", "教育培训",
            "房产中介", "家居建材", "汽车服务", "金融保险", "旅游出行", "医疗健康", "休闲娱乐", "数码电器",
            "生活服务", "微商电商", "其他"};
}
