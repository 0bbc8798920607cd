package com.quaralin;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class LaunchTest extends AppTest {
    @Test
    public void signInOpensNextScreen() {
        assertNotNull(signIn());
        System.out.println("NEXT " + signIn());
    }
}
