package eu.jalvirix.sytelgmbh.social;

import java.util.List;

/**
 * This is a very simple interface for social networks.
 * More in depth social network management (such as
 * client and server side interface) are left outside
 * of the scope of this library.
 * All the operations that you need to connect to a network,
 * login and send a message are in here.
 * Personally I believe that is is the most succinct
 * approach; however solutions with interfaces 
 * separated into sub interfaces are possible.
 */
public interface SocialNetwork {
	/**
	 * This is the first method that needs to be called.
	 * Creates the HTTP client.
	 * The real connection must be established yet.
	 */
	public void connectNetwork();
		
	/**
	 * Sets up HTTP authentication credentials, which can then
	 * be reused in a number of different requests.
	 * 
	 * @param username
	 * @param password
	 */

	public void authNetwork(String username, String password);
	
	/**
	 * Sets up HTTP authentication credentials, which can then
	 * be reused in a number of different requests.
	 * 
	 * @param username
	 * @param password
	 * @param host
	 */
	
	public void authNetwork(String username, String password, String host);
	
	/**
	 * If the network retrieves messages, this returns messages.
	 * 
	 * @return the retrieved messages.
	 */
	
	public List<TwitterPost> retrieveMessages();
	
	/**
	 * If the network allows direct messages, this is the method to send them =).
	 * 
	 * @param username
	 * @param message
	 * @return the HTTP code of the connection.
	 */
	
	public int sendMessage(String username, String message);
	
	/**
	 * This makes a post on the user timeline.
	 * 
	 * @param message
	 * @return the HTTP code of the connection.
	 */
	
	public int updateStatus(String message);
}
