package com.lannoren.www.activity;

/**
 * Holds the salon screen for SalonLoadMoreCallback.
 */
class SalonPullListener {

    final AListSalon salon;

    SalonPullListener(AListSalon salon) {
        this.salon = salon;
    }
}
