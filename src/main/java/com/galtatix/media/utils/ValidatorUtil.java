/*
 * Checks mobile numbers, e-mail addresses and ID card numbers against fixed regular expressions,
 * and each check returns false for null. An 18-character ID number must also pass a checksum: its
 * first 17 digits are weighted and summed, and the sum mod 11 indexes the expected last character
 * in ID_CARD_CHECK.
 */
package com.galtatix.media.utils;

import java.util.regex.Pattern;

public class ValidatorUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern ID_CARD_15 = Pattern.compile("^[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$");
    private static final Pattern ID_CARD_18 = Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$");
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CARD_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 手机号（中国大陆，11位）
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * 身份证号：15位，或18位且校验码正确
     */
    public static boolean isIDCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        // A 15-digit number carries no check character, so matching the pattern is enough.
        if (ID_CARD_15.matcher(idCard).matches()) {
            return true;
        }
        if (!ID_CARD_18.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        // The last character is upper-cased first, so x and X compare the same. For example, a
        // weighted sum of 200 gives 200 % 11 = 2, and ID_CARD_CHECK[2] is 'X'.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CARD_CHECK[sum % 11];
    }
}
