/*
 * Carries the figures for a user's own home screen: a sign-in flag, name, avatar, four order-state
 * counters, points and a cart count. Each is a plain settable field, and none is derived from
 * another.
 */
package com.sydato.zhcc.model;

public class MineHome {

    private boolean sign;
    /**
     * userName and userImage stay null until set, and toString then prints the word null inside
     * the quotes.
     */
    private String userName;
    private String userImage;

    /**
     * These counters and the ones below start at 0 and accept any int, negatives included; nothing
     * sums or cross-checks them.
     */
    private int waitPayNum;
    private int postNum;
    private int finish;
    private int returnGood;

    private int integral;
    private int cartNum;

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public int getWaitPayNum() {
        return waitPayNum;
    }

    public void setWaitPayNum(int waitPayNum) {
        this.waitPayNum = waitPayNum;
    }

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public int getReturnGood() {
        return returnGood;
    }

    public void setReturnGood(int returnGood) {
        this.returnGood = returnGood;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getCartNum() {
        return cartNum;
    }

    public void setCartNum(int cartNum) {
        this.cartNum = cartNum;
    }

    /**
     * Prints every field in declaration order, with strings wrapped in single quotes and numbers
     * left bare, e.g. sign=false, userName='a', cartNum=3.
     */
    @Override
    public String toString() {
        return "MineHome{" +
                "sign=" + sign +
                ", userName='" + userName + '\'' +
                ", userImage='" + userImage + '\'' +
                ", waitPayNum=" + waitPayNum +
                ", postNum=" + postNum +
                ", finish=" + finish +
                ", returnGood=" + returnGood +
                ", integral=" + integral +
                ", cartNum=" + cartNum +
                '}';
    }
}
