/*
 * Holds a player's social profile (id, name, photo URL and sprite, gender, age group, email) and
 * game data (user id, world name, level, help counter, score). The name, photo URL and photo are
 * read and written while holding this object's lock, so a thread that loads them and a thread that
 * draws them see whole values. The other fields are plain unsynchronized accessors.
 */
package calnoNia.building.dataHolder;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class FacebookData {
	/************ User Info ***********************************************/
	private String user_id;
	private int user_level;
	private String user_world_name;

	/************ User Info ***********************************************/
	private String facebook_id = "";
	private String facebookName = "";
	/**
	 * Both stay null until a photo is set; getPhoto(Sprite) checks for this.
	 */
	private String photoUrl = null ;
	private Sprite photo = null;
	private String gender = "";
	private String ageGroup = "";
	private String email = "";
	
	private int marked_help_counter = 0;
	private int score = 0;

	public FacebookData(){}

	/**
	 * Fields not passed here keep their defaults: empty strings, zero counters, null photo.
	 */
	public FacebookData(String facebookName, String facebook_id, String photoUrl){
		this.facebookName = facebookName;
		this.facebook_id = facebook_id;
		this.photoUrl = photoUrl;
	}

	/******************
	 * Getter, Setter *
	 ******************/
	public void set_facebook_id(String _id){facebook_id = _id;}
	public String get_facebook_id(){return facebook_id;}

	public void setGender(String gender){this.gender = gender;}
	public String getGender(){return gender;}

	public void setAgeGroup(String ageGroup){this.ageGroup = ageGroup;}
	public String getAgeGroup(){return ageGroup;}

	public void setEmail(String email){this.email = email;}
	public String getEmail(){return email;}

	public void set_marked_help_counter(int value){marked_help_counter = value;}
	public int get_marked_help_counter(){return marked_help_counter;}
	/**
	 * Adds to the stored value, so a negative argument lowers it.
	 */
	public void add_marked_help_counter(int value){marked_help_counter += value;}

	public void setScore(int score){this.score = score;}
	public int getScore(){return score;}

	/**************************
	 * Facebook Name Set/Get **
	 **************************/
	public void setFacebookName(String name){
		synchronized(this){
			this.facebookName = name;
		}
	}

	public String getFacebookName(){
		synchronized(this){
			return facebookName;
		}
	}

	/*************************
	 * Photo URL Set/Get **
	 **************************/
	public void setPhotoUrl(String photoUrl){
		synchronized(this){
			this.photoUrl = photoUrl;
		}
	}

	public String getPhotoUrl(){
		synchronized(this){
			return photoUrl;
		}
	}


	/**************************
	 * Photo Set/Get **********
	 **************************/
	public void setPhoto(Sprite photo){
		synchronized(this){
			this.photo = photo;
		}
	}

	public Sprite getPhoto(){
		synchronized(this){
			return photo;
		}
	}

    /**
     * Copies the stored photo's region into the caller's sprite under the lock, so the copy can't
     * interleave with setPhoto; returns false and leaves the sprite unchanged when no photo is
     * set.
     */
    public boolean getPhoto(Sprite anotherPhoto){
    	synchronized(this)
    	{
            boolean result = false;
            if (photo != null)
            {
                anotherPhoto.setRegion(photo);
                result = true;
            }
            
            return result;
    	}
    }
    
    
	/************ User Info ***********************************************/
    public void set_user_id(String _user_id){user_id = _user_id;}
    public String get_user_id(){return user_id;}
    
    public void set_user_world_name(String _user_world_name){user_world_name = _user_world_name;}
    public String get_user_world_name(){return user_world_name;}
    
    public void set_user_level(int _user_level){user_level = _user_level;}
    public int get_user_level(){return user_level;}
    
    
	
}
