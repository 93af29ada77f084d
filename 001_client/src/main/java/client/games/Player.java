package client.games;

import java.io.Serializable;

/**
 * A player as the lobby shows him: login and point.
 */
public class Player implements Serializable {

    private String login;
    private int point;


    public Player(String login, int point) {
        this.login = login;
        this.point = point;
    }

    public String getLogin() {
        return login;
    }

    public int getPoint() {
        return point;
    }
}
