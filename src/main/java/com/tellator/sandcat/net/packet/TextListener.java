/*
 * Callback that receives one text string per onText call.
 */
package com.tellator.sandcat.net.packet;

public interface TextListener {
	void onText(String text);
}
