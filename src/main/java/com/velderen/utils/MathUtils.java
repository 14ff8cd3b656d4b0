/*
 * Formats numbers: decimalFormat applies a DecimalFormat pattern, and numberToChinese writes a
 * whole amount of yuan in capital Chinese numerals. The latter walks the decimal digits from the
 * most significant one. It gives each digit its unit within a group of four, and writes the
 * group's unit (万, 亿 …) at the group's last position.
 */
package com.velderen.utils;

import java.text.DecimalFormat;

/**
 * 数字格式工具
 */
public class MathUtils {

    private static final char[] DIGITS = {'零', '壹', '贰', '叁', '肆', '伍', '陆', '柒', '捌', '玖'};
    /** 组内单位: 个、拾、佰、仟 */
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    /** 每四位一组的单位 */
    private static final String[] GROUPS = {"", "万", "亿", "万亿", "亿亿"};

    /**
     * 按格式输出数字, e.g. decimalFormat("#,##0.00", 1234567) gives "1,234,567.00".
     */
    public static String decimalFormat(String pattern, double number) {
        return new DecimalFormat(pattern).format(number);
    }

    /**
     * 金额转中文大写 (whole yuan), e.g. 300 gives "叁佰元整", 10050 gives "壹万零伍拾元整".
     * Negative numbers are written with a leading "负".
     */
    public static String numberToChinese(long number) {
        if (number == 0) {
            return "零元整";
        }
        StringBuilder sb = new StringBuilder();
        if (number < 0) {
            sb.append("负");
        }
        String digits = Long.toString(Math.abs(number));
        int length = digits.length();
        // Zeros are held back: a single 零 is written only when a non-zero digit follows, so runs
        // of zeros collapse and trailing zeros vanish.
        boolean pendingZero = false;   // 有未写出的零
        boolean groupHasDigit = false; // 当前四位组中有非零数字
        for (int i = 0; i < length; i++) {
            int digit = digits.charAt(i) - '0';
            int position = length - 1 - i;
            // Positions count from the right: in 10050 the leading 1 has position 4, so unit 0 and
            // group 1 (万).
            int unit = position % 4;
            int group = position / 4;
            if (digit == 0) {
                pendingZero = true;
            } else {
                if (pendingZero) {
                    sb.append(DIGITS[0]);
                    pendingZero = false;
                }
                sb.append(DIGITS[digit]).append(UNITS[unit]);
                groupHasDigit = true;
            }
            if (unit == 0) {
                // A group unit is written only if its group had a non-zero digit: 100000000 gives
                // 壹亿元整 without a 万, and 10050 gives 壹万, then 零伍拾.
                if (groupHasDigit && group > 0) {
                    sb.append(GROUPS[group]);
                }
                groupHasDigit = false;
            }
        }
        return sb.append("元整").toString();
    }
}
