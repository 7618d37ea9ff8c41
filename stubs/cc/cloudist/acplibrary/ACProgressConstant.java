package cc.cloudist.acplibrary;

/** Stand-in for cc.cloudist.acplibrary, which no registry serves as a jar: the spin direction Home asks for. */
public class ACProgressConstant {

    public static final int DIRECT_CLOCKWISE = 0;
}
