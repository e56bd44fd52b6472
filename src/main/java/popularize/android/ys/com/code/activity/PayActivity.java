/*
 * Shows four plans built from two parallel arrays, then tracks the chosen plan index and payment
 * method as the user taps. onCreate fills the labels and sets the defaults, plan 0 and WeChat,
 * through the same selectMeal and selectWay calls the clicks use. The pay button passes the
 * current method, plan name and amount to PayService.pay. Success closes the screen; otherwise it
 * stays open with the same selection.
 */
package popularize.android.ys.com.code.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.billing.PayService;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.util.MyToast;
import popularize.android.ys.com.code.util.MySharedPreference;

/**
 * Pick one of four plans and WeChat or Alipay, then pay. The pref "vip" is not touched here:
 * MainActivity derives it from the server on every resume.
 */
public class PayActivity extends BaseActivity {
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pay_1)
    ImageView pay1;
    @BindView(R.id.pay_2)
    ImageView pay2;
    @BindView(R.id.pay_3)
    ImageView pay3;
    @BindView(R.id.pay_4)
    ImageView pay4;
    @BindView(R.id.pay_wechat)
    ImageView payWechat;
    @BindView(R.id.pay_alipay)
    ImageView payAlipay;
    @BindView(R.id.tv_num0)
    TextView tvNum0;
    @BindView(R.id.tv_num1)
    TextView tvNum1;
    @BindView(R.id.tv_num2)
    TextView tvNum2;
    @BindView(R.id.tv_num3)
    TextView tvNum3;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_meal0)
    TextView tvMeal0;
    @BindView(R.id.tv_meal1)
    TextView tvMeal1;
    @BindView(R.id.tv_meal2)
    TextView tvMeal2;
    @BindView(R.id.tv_meal3)
    TextView tvMeal3;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_user)
    TextView tvUser;

    /**
     * Parallel to nums: index i is one plan, for example index 2 is 六个月 for 150, shown as 150元.
     */
    String[] meals = {"一个月", "三个月", "六个月", "十二个月"};
    /**
     * Amounts as strings, with the 元 suffix added only when shown; they are also passed to
     * PayService.pay unchanged.
     */
    String[] nums = {"30", "80", "150", "280"};
    /**
     * Index into both meals and nums; it stays in 0..3 because only selectMeal sets it, and only
     * with those four values.
     */
    int curMeal = 0;
    /**
     * true means WeChat, false means Alipay; it decides which method name goes to PayService.pay.
     */
    boolean wechat = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        lyBack.setVisibility(View.VISIBLE);
        tvTitle.setText("升级专业版本");
        // Listed in plan order, so index i of these views matches index i of meals and nums. The
        // loop runs over meals.length, so both arrays must have exactly four entries.
        TextView[] mealTvs = {tvMeal0, tvMeal1, tvMeal2, tvMeal3};
        TextView[] numTvs = {tvNum0, tvNum1, tvNum2, tvNum3};
        for (int i = 0; i < meals.length; i++) {
            mealTvs[i].setText(meals[i]);
            numTvs[i].setText(nums[i] + "元");
        }
        // Shows an empty name when nickName was never saved.
        tvUser.setText(MySharedPreference.get("nickName", "", this));
        // The defaults go through the same methods as the clicks, so the radio images, summary and
        // state start out consistent.
        selectMeal(0);
        selectWay(true);
    }

    /**
     * Marks plan i as chosen and shows its name and amount in the summary.
     */
    private void selectMeal(int i) {
        curMeal = i;
        ImageView[] pays = {pay1, pay2, pay3, pay4};
        for (int j = 0; j < pays.length; j++) {
            // Only the chosen index gets the checked image, so exactly one plan looks selected.
            pays[j].setImageResource(j == i ? android.R.drawable.radiobutton_on_background : android.R.drawable.radiobutton_off_background);
        }
        tvCount.setText(meals[i]);
        tvNum.setText(nums[i] + "元");
    }

    private void selectWay(boolean wechat) {
        this.wechat = wechat;
        // The two images are always set as opposites, so exactly one method appears checked.
        payWechat.setImageResource(wechat ? android.R.drawable.radiobutton_on_background : android.R.drawable.radiobutton_off_background);
        payAlipay.setImageResource(wechat ? android.R.drawable.radiobutton_off_background : android.R.drawable.radiobutton_on_background);
    }

    @OnClick({R.id.ly_back, R.id.pay_1, R.id.pay_2, R.id.pay_3, R.id.pay_4, R.id.pay_wechat, R.id.pay_alipay, R.id.bt_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                break;
            case R.id.pay_1:
                selectMeal(0);
                break;
            case R.id.pay_2:
                selectMeal(1);
                break;
            case R.id.pay_3:
                selectMeal(2);
                break;
            case R.id.pay_4:
                selectMeal(3);
                break;
            case R.id.pay_wechat:
                selectWay(true);
                break;
            case R.id.pay_alipay:
                selectWay(false);
                break;
            // The method name is derived from the flag, for example wechat false sends alipay,
            // together with the current plan's name and amount.
            case R.id.bt_pay:
                // A completed payment is recorded by the server; MainActivity reads it back on resume.
                if (PayService.pay(wechat ? "wechat" : "alipay", meals[curMeal], nums[curMeal])) {
                    MyToast.makeText(this, "支付成功");
                    finish();
                } else {
                    // The screen stays open, so the user can retry with the same plan and method.
                    MyToast.makeText(this, "支付未完成");
                }
                break;
        }
    }
}
