package com.lordevel.app.util;

import android.content.res.Resources;

import com.lordevel.app.R;

/**
 * 订单状态的文字和颜色。
 * The states follow the order tabs: 1 审核中, 3 待提现, 5 待放款, 6 and 11 待还款, 9 已逾期, 7 and 13
 * 已结清. 8 is finished like 7 and 13 (OrderReturnAct.isLoanState); 2 is a refused application
 * (OrderDetailAct), and 4 and 10, shown on the same detail page, count as not passed too. The
 * remaining repayment states 12 and 14 show as 待还款.
 */
public class OrderStateUtil {

    public static int getStateStringRes(int state) {
        switch (state) {
            case 1:
                return R.string.my_checking;
            case 2:
            case 4:
            case 10:
                return R.string.order_state_refused;
            case 3:
                return R.string.my_withdraw;
            case 5:
                return R.string.order_list_state_wait_loan;
            case 7:
            case 8:
            case 13:
                return R.string.my_pay_off;
            case 9:
                return R.string.my_overdue;
            default:
                return R.string.my_repay;
        }
    }

    /**
     * 逾期为红色，未通过和已结清为灰色，其余为主题色
     */
    public static int getStateColor(int state, Resources resources) {
        switch (state) {
            case 9:
                return resources.getColor(R.color.red);
            case 2:
            case 4:
            case 10:
            case 7:
            case 8:
            case 13:
                return resources.getColor(R.color.text_gray_small);
            default:
                return resources.getColor(R.color.colorPrimary);
        }
    }

}
