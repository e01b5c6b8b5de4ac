package eu.jalvirix.sytelgmbh.social;

public abstract class SocialPost {
	//light class to pass around info received from social networks
	//DATA MEMBERS MUST BE SPECIFIED FOR EACH NETWORK (SUBCLASSES)
	//E.G., SEE [TwitterPost]
}
