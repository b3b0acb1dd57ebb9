package pdf;

/**
* A declaration's PDF builder
*/
public interface Pdf
{
 /**
 * Builds the PDF of info in pdfFile, attaching xmlFile
 * @return "" when the PDF was written, else the error text
 */
 String createPdf(dec.Info info, String pdfFile, String xmlFile, String attFile);

 /**
 * @return the zip option */
 int getZipOption();
}//End Pdf
