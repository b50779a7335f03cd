package it.velvotra.molluschi.model;

/**
 * The answer to a login: the user's id and the session token.
 */
public class LoginUser {
    private Integer id;
    private String token;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
