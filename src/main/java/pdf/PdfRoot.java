package pdf;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfFileSpecification;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.TextField;

/**
* Drawing base of the declaration PDFs: a cursor (defX, defY) going down an A4 page, and the defaults
* of the draw calls. An element is given as {x, y, width, height, options, font size}; a missing or
* null entry takes the default. Options are bits: 1, 2, 4, 8 the box's sides, 16 left, 32 centred,
* 64 right-aligned, 128 bold, 1024 a hidden field.
*/
public class PdfRoot
{
 /** Page margin */
 private static final float MARGIN = 30.0f;
 /** Width of a field that gives none */
 private static final float FIELD_WIDTH = 100.0f;

 /** The cursor and the defaults */
 public float defX = MARGIN, defY, defH = 13.0f, defFontS = 10.0f;
 public int defOptions = 0;

 private String pdfFile;
 /** Attachments as path|name */
 private String [] attachments;
 private Document doc;
 private PdfWriter writer;

 /**
 * Sets the output file, then each attachment as path|name */
 public void setParams(String pdfFile, String... attachments)
 {
  this.pdfFile = pdfFile;
  this.attachments = attachments;
 }//End setParams

 /**
 * Opens the document on pdfFile, an A4 page, portrait when true */
 public void createDoc(boolean portrait) throws Exception
 {
  doc = new Document(portrait ? PageSize.A4 : PageSize.A4.rotate(), MARGIN, MARGIN, MARGIN, MARGIN);
  writer = PdfWriter.getInstance(doc, new java.io.FileOutputStream(pdfFile));
  doc.open();
  // The cursor starts at the top margin, not at the page edge.
  defY = doc.top();
 }//End createDoc

 /**
 * Goes on to a new page, the cursor at its top */
 public void newPage()
 {
  doc.newPage();
  defY = doc.top();
 }//End newPage

 /**
 * Draws static text wrapped within its width
 * @return the y it was drawn at */
 public double drawParag(String text, Object [] p) throws Exception
 {
  // The width defaults to what is left up to the right margin.
  float x = param(p, 0, defX), y = param(p, 1, defY), w = param(p, 2, doc.right() - x), size = param(p, 5, defFontS);
  int options = (int)param(p, 4, defOptions);
  ColumnText ct = new ColumnText(writer.getDirectContent());
  // The column runs from y down to the page's bottom edge, with the leading equal to the font
  // size.
  ct.setSimpleColumn(new Phrase(text, new Font(font(options), size)), x, 0, x + w, y, size, align(options));
  ct.go();
  // The height defaults to what the wrapped text took: y minus the line where writing stopped.
  return place(p, x, y, w, param(p, 3, y - ct.getYLine()), options);
 }//End drawParag

 /**
 * Adds a text form field of that name showing the value
 * @return the y it was drawn at */
 public double drawField(String name, String value, Object [] p) throws Exception
 {
  float x = param(p, 0, defX), y = param(p, 1, defY), w = param(p, 2, FIELD_WIDTH), h = param(p, 3, defH);
  int options = (int)param(p, 4, defOptions);
  // y is the top edge, so the box spans y - h to y.
  TextField field = new TextField(writer, new Rectangle(x, y - h, x + w, y), name);
  field.setText(value);
  field.setFont(font(options));
  field.setFontSize(param(p, 5, defFontS));
  field.setAlignment(align(options));
  // the text starts at the field's top, as a paragraph's does
  field.setOptions(TextField.MULTILINE);
  // 1024 hides the field but keeps its value in the form.
  if((options & 1024) != 0) field.setVisibility(TextField.HIDDEN);
  writer.addAnnotation(field.getTextField());
  return place(p, x, y, w, h, options);
 }//End drawField

 /**
 * Embeds each attachment under its name and closes the document
 * @return "" or the error text */
 public String finalizeDoc()
 {
  try
  {
   // Fails when setParams was never called, because attachments is then null; the error is
   // returned as text.
   for(String attachment : attachments)
   {
    // An entry without '|' throws ArrayIndexOutOfBoundsException, which the catch below turns into
    // the error text.
    String [] pathName = attachment.split("\\|");
    writer.addFileAttachment(pathName[1], PdfFileSpecification.fileEmbedded(writer, pathName[0], pathName[1], null));
   }//End for attachment
   // Attachments have to be added before closing, which writes out the file.
   doc.close();
   return "";
  }
  catch(Throwable e)
  {
   return "eroare finalizare PDF: " + e.toString();
  }//End catch
 }//End finalizeDoc

 /** Draws the box's sides of an element; the cursor goes down by its height where y was not given */
 private double place(Object [] p, float x, float y, float w, float h, int options)
 {
  Rectangle box = new Rectangle(x, y - h, x + w, y);
  // Only the four side bits are kept; the alignment and other bits are not border flags.
  box.setBorder(options & 15);
  box.setBorderWidth(0.5f);
  writer.getDirectContent().rectangle(box);
  // An element with its own y leaves the flowing cursor where it was.
  if(p.length < 2 || p[1] == null) defY -= h;
  return y;
 }//End place

 private static float param(Object [] p, int i, float def)
 {
  // A non-null entry must be a Number, else ClassCastException.
  return i < p.length && p[i] != null ? ((Number)p[i]).floatValue() : def;
 }//End param

 private static BaseFont font(int options) throws Exception
 {
  // A new non-embedded CP1252 font is made on every call; characters outside CP1252 cannot be
  // shown.
  return BaseFont.createFont((options & 128) != 0 ? BaseFont.TIMES_BOLD : BaseFont.TIMES_ROMAN, BaseFont.CP1252, BaseFont.NOT_EMBEDDED);
 }//End font

 private static int align(int options)
 {
  // Centre wins when both the 32 and 64 bits are set.
  return (options & 32) != 0 ? Element.ALIGN_CENTER : (options & 64) != 0 ? Element.ALIGN_RIGHT : Element.ALIGN_LEFT;
 }//End align
}//End PdfRoot
