package app.common.base;

import app.framework.core.StringUtil;

/**
 * Text helpers of the apps.
 */
public class TextHelper extends StringUtil {
}
