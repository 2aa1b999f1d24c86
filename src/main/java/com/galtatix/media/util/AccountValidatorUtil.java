/*
 * Makes ValidatorUtil's members available under this package and adds nothing of its own.
 */
package com.galtatix.media.util;

import com.galtatix.media.utils.ValidatorUtil;

public class AccountValidatorUtil extends ValidatorUtil {
}
