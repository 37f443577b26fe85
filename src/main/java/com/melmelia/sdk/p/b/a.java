/*
 * Holds an immutable pay request. SdkApi sends it as product_id, amount and role_name, reading a
 * for the product id, c for the amount and d for the role name.
 */
package com.melmelia.sdk.p.b;

/**
 * Pay parameter: product id, amount and the paying role's name.
 */
public class a {
    private final String productId;
    private final int amount;
    private final String roleName;

    public a(String productId, int amount, String roleName) {
        this.productId = productId;
        this.amount = amount;
        this.roleName = roleName;
    }

    public String a() {
        return productId;
    }

    public int c() {
        return amount;
    }

    public String d() {
        return roleName;
    }

    @Override
    public String toString() {
        // Gives, for example, "productId=p1, amount=18, roleName=r".
        return "productId=" + productId + ", amount=" + amount + ", roleName=" + roleName;
    }
}
