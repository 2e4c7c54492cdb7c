package edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer;

/*
 * Constant values of sagittal cut points
 */
public final class SagittalCutPointsConstants {
    
    public enum Part {
        
        LOWERJAW1(10),
        LOWERJAW2(10),
        LOWERJAW3(26),
        LARYNX1(4),
        LARYNX2(8),
        LIPS1(16),
        LIPS2(16),
        VELUM(34),
        TONGUEBODY(10 + 10 + 10 + 10),
        GLOTTIS(4);
        
        private int numPoints;
        
        Part(int num) {
            this.numPoints = num;
        }
        
        public int getNumPoints() {
            return numPoints;
        }
        
    }
    
    public enum StaticPart {
        
        SKULL_TISSUE(8),
        NOSE_TISSUE(13),
        UPPERJAW_TISSUE(16),
        CLAVICAL_VERTEBRUM1(11),
        CLAVICAL_VERTEBRUM2(19),
        CLAVICAL_VERTEBRUM3(20),
        CLAVICAL_VERTEBRUM4(20),
        CLAVICAL_VERTEBRUM5(31),
        SKULL1(23),
        SKULL2(8),
        UPPERJAW1(10),
        UPPERJAW2(8);
        
        private final ImmutablePoint2D[] points;
        private final int numPoints;
        
        StaticPart(int numPoints) {
            this.numPoints = numPoints;
            this.points = new ImmutablePoint2D[numPoints];
        }
        
        public int getNumPoints() { return numPoints; }
        
        public ImmutablePoint2D[] getPoints() { return points; }
        
        public ImmutablePoint2D getPoint(int index) { return points[index]; }
        
    }
    
    
    public static final SagittalCutPoints AA;
    public static final SagittalCutPoints II;
    public static final SagittalCutPoints UU;
    public static final SagittalCutPoints NN;
    public static final SagittalCutPoints MM;
    public static final SagittalCutPoints SH;
    public static final SagittalCutPoints TH;
    public static final SagittalCutPoints FF;
    public static final SagittalCutPoints GP;
    public static final SagittalCutPoints GV;
    public static final SagittalCutPoints GK;
    
    
    static {
        AA = SagittalCutPointsIO.read(SagittalCutPointsConstants.class.getResourceAsStream("sagittalCutPoints_aa.xml"));
        II = SagittalCutPointsIO.read(SagittalCutPointsConstants.class.getResourceAsStream("sagittalCutPoints_ii.xml"));
        UU = SagittalCutPointsIO.read(SagittalCutPointsConstants.class.getResourceAsStream("sagittalCutPoints_uu.xml"));
        
        NN = SagittalCutPointsIO.read(SagittalCutPointsConstants.class.getResourceAsStream("sagittalCutPoints_nn.xml"));
        MM = SagittalCutPointsIO.read(SagittalCutPointsConstants.class.getResourceAsStream("sagittalCutPoints_mm.xml"));
        
        SH = SagittalCutPointsIO.read(SagittalCutPointsConstants.class.getResourceAsStream("sagittalCutPoints_sh.xml"));
        TH = SagittalCutPointsIO.read(SagittalCutPointsConstants.class.getResourceAsStream("sagittalCutPoints_th.xml"));
        FF = SagittalCutPointsIO.read(SagittalCutPointsConstants.class.getResourceAsStream("sagittalCutPoints_ff.xml"));
        
        GP = SagittalCutPointsIO.read(SagittalCutPointsConstants.class.getResourceAsStream("sagittalCutPoints_gp.xml"));
        GV = SagittalCutPointsIO.read(SagittalCutPointsConstants.class.getResourceAsStream("sagittalCutPoints_gv.xml"));
        GK = SagittalCutPointsIO.read(SagittalCutPointsConstants.class.getResourceAsStream("sagittalCutPoints_gk.xml"));
    }
    
    static void init() {
        SagittalCutPointsIO.readStaticParts(SagittalCutPointsConstants.class.getResourceAsStream("sagittalCutPoints_static.xml"));
    }
    
}
