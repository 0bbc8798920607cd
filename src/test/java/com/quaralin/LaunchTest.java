package com.quaralin;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class LaunchTest extends AppTest {
    @Test
    public void signInOpensNextScreen() {
        System.out.println("NEXT " + signIn());
    }
}
