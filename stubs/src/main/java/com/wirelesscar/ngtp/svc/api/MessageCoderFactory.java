/*
 * Stand-in for the telematics message library (not the real library): hands out the coder of a version; messages are encoded as
 * readable text ("version=2.0 applicationAck=true", UTF-8).
 */
package com.wirelesscar.ngtp.svc.api;

import java.nio.charset.StandardCharsets;

public class MessageCoderFactory {

	public static MessageCoder getMessageCoder(final Version version) {
		return new MessageCoder() {
			public SvcUplinkMessage createUplinkMessage() {
				return new SvcUplinkMessage();
			}

			public byte[] encode(SvcUplinkMessage message) throws EncodeException {
				String text = "version=" + version.major + "." + version.minor + " applicationAck=" + message.applicationAck;
				return text.getBytes(StandardCharsets.UTF_8);
			}
		};
	}
}
