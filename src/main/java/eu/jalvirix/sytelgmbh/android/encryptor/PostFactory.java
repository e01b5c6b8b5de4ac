/*
 * Holds the last fetched posts in a static list shared across the process. putPosts stores a copy
 * of the given list, and getPosts returns that stored list, which is null before the first put.
 */
package eu.jalvirix.sytelgmbh.android.encryptor;

import eu.jalvirix.sytelgmbh.social.TwitterPost;

import java.util.ArrayList;
import java.util.List;

public class PostFactory {

    private static PostFactory instance;
    private static List<TwitterPost>  posts = null;
    
    private PostFactory(){
    }
    
    public static PostFactory getInstance(){
    	if (instance == null) {
    		instance = new PostFactory();
    	  }
    	  return instance;
    }
    

    public static List<TwitterPost> getPosts(){
    	return posts;
    }
    
    public static void putPosts(List<TwitterPost> savedPosts){
    	posts = new ArrayList(savedPosts);
    	
    }
    
}
