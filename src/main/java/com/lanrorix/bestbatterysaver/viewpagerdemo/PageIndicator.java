package com.lanrorix.bestbatterysaver.viewpagerdemo;

/**
 * Page indicator that MainActivity declares a field of; nothing calls a member of it.
 */
public interface PageIndicator {
}
