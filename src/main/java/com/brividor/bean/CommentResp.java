/*
 * Pairs one avatar string with a list of Comment entries; it has no logic.
 */
package com.brividor.bean;

import java.util.List;

public class CommentResp {

    public String avatar;
    public List<Comment> comment;
}
