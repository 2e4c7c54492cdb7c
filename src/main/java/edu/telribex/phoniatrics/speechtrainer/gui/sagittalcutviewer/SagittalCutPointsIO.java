package edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer;

import java.awt.geom.Point2D;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * Play around with SagittalCutPoints for generating xml constants
 * used in static SagittalCutPoints members.
 */
public class SagittalCutPointsIO {
    
    /**
     * Write sagittal cut points to stream
     */
    public static void write( SagittalCutPoints p, OutputStream out ) {
        
        // create factory
        XMLOutputFactory xof = XMLOutputFactory.newInstance();
        
        // factory pattern -> create XML stream writer
        XMLStreamWriter xtw = null;
        
        try {
            
            String indent = "\t";
            String endLine = System.getProperty("line.separator");
            String encoding = "utf-8";
            
            xtw = xof.createXMLStreamWriter(out, encoding);
            
            // write header
            xtw.writeStartDocument(encoding,"1.0");
            xtw.writeCharacters(endLine);
            
            // <SagittalCutPoint>
            xtw.writeStartElement("SagittalCutPoint");
            xtw.writeCharacters(endLine);
            
            for(SagittalCutPointsConstants.Part part: SagittalCutPointsConstants.Part.values()) {
                
                try {
                    xtw.writeCharacters(indent);
                    // <part name="xxx">
                    xtw.writeStartElement( "part" );
                    xtw.writeAttribute("name",part.toString());
                    xtw.writeCharacters(endLine);
                    
                    for(int i = 0; i < part.getNumPoints(); i++) {
                        xtw.writeCharacters(indent);
                        xtw.writeCharacters(indent);
                        // <point index="0" x="5.56666" y="2.2"/>
                        xtw.writeEmptyElement( "point" );
                        xtw.writeAttribute( "index",String.valueOf(i) );
                        xtw.writeAttribute( "x",String.valueOf(p.get( part, i).x()) );
                        xtw.writeAttribute( "y",String.valueOf(p.get( part, i).y()) );
                        xtw.writeCharacters(endLine);
                    }
                    
                    xtw.writeCharacters(indent);
                    // </part>
                    xtw.writeEndElement();
                    xtw.writeCharacters(endLine);
                } catch ( XMLStreamException ex ) {
                    
                    Logger.getLogger(SagittalCutPointsIO.class.getName()).log(Level.SEVERE, null, ex);
                    
                }
                
            }
            
            // </SagittalCutPoint>
            xtw.writeEndElement();
            xtw.writeCharacters(endLine);
            
            // </document>
            xtw.writeEndDocument();
            
            // flush stream
            xtw.flush();
            
            // close stream
            xtw.close();
            
        } catch ( XMLStreamException e ) {
            e.printStackTrace();
        }
    }
    
    public static SagittalCutPoints read(InputStream in) {
        
        SagittalCutPointsBuilder p = new SagittalCutPointsBuilder();

        // create factory
        XMLInputFactory xmlif = XMLInputFactory.newInstance();
        xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        
        // factory pattern -> create XML stream reader
        XMLStreamReader xmlr = null;
        try {
            xmlr = xmlif.createXMLStreamReader(in, "utf-8");
        } catch ( XMLStreamException e ) { e.printStackTrace();}
        
        // iterate over tree
        int eventType = xmlr.getEventType();
        SagittalCutPointsConstants.Part part = null;
        try {
            while ( xmlr.hasNext() ) {
                eventType = xmlr.next();

                // if we hit a <part> tag
                if ( eventType == XMLStreamConstants.START_ELEMENT && xmlr.getLocalName().equals("part") ) {
                    // change part
                    part = SagittalCutPointsConstants.Part.valueOf(xmlr.getAttributeValue(0));
                }

                // if we hit the end of element </part>
                if ( eventType == XMLStreamConstants.END_ELEMENT && xmlr.getLocalName().equals("part") ) {
                    part = null;
                }

                // if we hit a <point>
                if ( eventType == XMLStreamConstants.START_ELEMENT && xmlr.getLocalName().equals("point") ) {
                    int index = Integer.valueOf(xmlr.getAttributeValue(0));
                    double x = Double.valueOf(xmlr.getAttributeValue(1));
                    double y = Double.valueOf(xmlr.getAttributeValue(2));
                    
                    p.set(part, index, new Point2D.Double(x, y));

                }
            }
        } catch ( XMLStreamException e ) { e.printStackTrace(); }

        // return new parsed model
        return p.toSagittalCutPoints();
    }
    
    /**
     * Write static parts to stream
     */
    public static void writeStaticParts( OutputStream out ) {
        
        // create factory
        XMLOutputFactory xof = XMLOutputFactory.newInstance();
        
        // factory pattern -> create XML stream writer
        XMLStreamWriter xtw = null;
        
        try {
            
            String indent = "\t";
            String endLine = System.getProperty("line.separator");
            String encoding = "utf-8";
            
            xtw = xof.createXMLStreamWriter(out, encoding);
            
            // write header
            xtw.writeStartDocument(encoding,"1.0");
            xtw.writeCharacters(endLine);
            
            // <SagittalCutPointStaticParts>
            xtw.writeStartElement("SagittalCutPointStaticParts");
            xtw.writeCharacters(endLine);
            
            for(SagittalCutPointsConstants.StaticPart part: SagittalCutPointsConstants.StaticPart.values()) {
                
                try {
                    xtw.writeCharacters(indent);
                    // <staticPart name="xxx">
                    xtw.writeStartElement( "staticPart" );
                    xtw.writeAttribute("name",part.toString());
                    xtw.writeCharacters(endLine);
                    
                    for(int i = 0; i < part.getNumPoints(); i++) {
                        xtw.writeCharacters(indent);
                        xtw.writeCharacters(indent);
                        // <point index="0" x="5.56666" y="2.2"/>
                        xtw.writeEmptyElement( "point" );
                        xtw.writeAttribute( "index",String.valueOf(i) );
                        ImmutablePoint2D point = part.getPoint(i);
                        xtw.writeAttribute( "x",String.valueOf(point.x()) );
                        xtw.writeAttribute( "y",String.valueOf(point.y()) );
                        xtw.writeCharacters(endLine);
                    }
                    
                    xtw.writeCharacters(indent);
                    // </staticPart>
                    xtw.writeEndElement();
                    xtw.writeCharacters(endLine);
                } catch ( XMLStreamException ex ) {
                    
                    Logger.getLogger(SagittalCutPointsIO.class.getName()).log(Level.SEVERE, null, ex);
                    
                }
                
            }
            
            // </SagittalCutPointStaticParts>
            xtw.writeEndElement();
            xtw.writeCharacters(endLine);
            
            // </document>
            xtw.writeEndDocument();
            
            // flush stream
            xtw.flush();
            
            // close stream
            xtw.close();
            
        } catch ( XMLStreamException e ) {
            e.printStackTrace();
        }
    }
    
    public static void readStaticParts(InputStream in) {

        // create factory
        XMLInputFactory xmlif = XMLInputFactory.newInstance();
        xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        
        // factory pattern -> create XML stream reader
        XMLStreamReader xmlr = null;
        try {
            xmlr = xmlif.createXMLStreamReader(in, "utf-8");
        } catch ( XMLStreamException e ) { e.printStackTrace();}
        
        // iterate over tree
        int eventType = xmlr.getEventType();
        SagittalCutPointsConstants.StaticPart part = null;
        try {
            while ( xmlr.hasNext() ) {
                eventType = xmlr.next();
                
                // if we hit a <staticPart> tag
                if ( eventType == XMLStreamConstants.START_ELEMENT && xmlr.getLocalName().equals("staticPart") ) {
                    // change part
                    part = SagittalCutPointsConstants.StaticPart.valueOf(xmlr.getAttributeValue(0));
                }
                
                // if we hit the end of element </staticPart>
                if ( eventType == XMLStreamConstants.END_ELEMENT && xmlr.getLocalName().equals("staticPart") ) {
                    part = null;
                }
                
                // if we hit a <point>
                if ( eventType == XMLStreamConstants.START_ELEMENT && xmlr.getLocalName().equals("point") ) {
                    int index = Integer.valueOf(xmlr.getAttributeValue(0));
                    double x = Double.valueOf(xmlr.getAttributeValue(1));
                    double y = Double.valueOf(xmlr.getAttributeValue(2));
                    
                    part.getPoints()[index] = new ImmutablePoint2D(x,y);
                    
                }
            }
        } catch ( XMLStreamException e ) { e.printStackTrace(); }
    }
    
}
