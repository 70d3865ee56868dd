/*
 * Serializable name and server pair kept in Settings.users; toString joins them with one space,
 * giving "demo_summoner EUW" for the default user.
 */
package nl.valtavik.vast;

import java.io.Serializable;

public class User implements Serializable {
    public String name;
    public String server;

    public String getName(){
        return this.name;
    }
    public String getServer(){
        return this.server;
    }

    public User(String name, String server){
        this.name = name;
        this.server = server;
    }

    @Override
    public String toString() {
        return name + " " + server;
    }
}
