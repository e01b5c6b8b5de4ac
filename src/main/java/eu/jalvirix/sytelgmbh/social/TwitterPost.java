/*
 * Holds one direct message. The constructor sets all five fields, but only id, sender and text are
 * read back through getters here; recipient and createdAt are stored with no getter.
 */
package eu.jalvirix.sytelgmbh.social;

public class TwitterPost extends SocialPost {
	//one direct message, as the Twitter service lists it
	private String id;
	private String sender;
	private String recipient;
	private String text;
	private String createdAt;

	public TwitterPost(String id, String sender, String recipient, String text, String createdAt) {
		this.id = id;
		this.sender = sender;
		this.recipient = recipient;
		this.text = text;
		this.createdAt = createdAt;
	}

	public String getId() {
		return id;
	}

	public String getSender() {
		return sender;
	}

	public String getText() {
		return text;
	}
}
