package com.zaltatra.milai.ui.recmnd;

/**
 * Listener slot of AdapterMainPageVrtl; its only caller passes null.
 */
public interface PageListener {
}
