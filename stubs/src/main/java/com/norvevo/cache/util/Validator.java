/* Stand-in for the platform's cache Validator: the same rules as database.constant.Validator. */
package com.norvevo.cache.util;

public class Validator extends com.norvevo.database.constant.Validator {
}
