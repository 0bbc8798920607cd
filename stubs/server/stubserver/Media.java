package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * Stands in for the media files of the app's backend: tiny valid files made at start, served by StubServer under
 * /media/ on every host.
 */
final class Media
{
	static Map<String, byte[]> make() throws IOException
	{
		Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
		files.put("logo.png", png(new Color(30, 90, 200), 96));
		files.put("icon.png", png(new Color(200, 60, 40), 48));
		files.put("button.png", png(new Color(120, 40, 160), 48));
		files.put("cat1.png", png(new Color(40, 160, 80), 64));
		files.put("cat2.png", png(new Color(160, 120, 20), 64));
		files.put("thumb.png", png(new Color(90, 90, 90), 80));
		files.put("slide1.png", png(new Color(20, 120, 160), 120));
		files.put("slide2.png", png(new Color(160, 20, 120), 120));
		files.put("video.mp4", blob("ftypisom", 4096));
		files.put("video-low.mp4", blob("ftypisom", 2048));
		files.put("video-high.mp4", blob("ftypisom", 8192));
		files.put("audio.mp3", blob("ID3", 2048));
		files.put("app.apk", blob("PK", 1024));
		files.put("handbook.pdf", pdf("Product handbook", 3));
		files.put("help.html", html("Help", "Ask your channel admin."));
		files.put("article.html", html("Industry news", "An outside article."));
		files.put("talk.html", html("Conference talk", "The recorded talk."));
		ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(zipBytes);
		zip.putNextEntry(new ZipEntry("index.html"));
		zip.write(html("Home pack", "<img src=\"images/logo.png\">"));
		zip.putNextEntry(new ZipEntry("images/logo.png"));
		zip.write(files.get("logo.png"));
		zip.close();
		files.put("home.zip", zipBytes.toByteArray());
		return files;
	}

	private static byte[] png(Color color, int size) throws IOException
	{
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(color);
		graphics.fillRect(0, 0, size, size);
		graphics.setColor(Color.WHITE);
		graphics.fillOval(size / 4, size / 4, size / 2, size / 2);
		graphics.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** A header the players know (an mp4 ftyp box, an ID3 tag) followed by zero bytes. */
	private static byte[] blob(String magic, int size)
	{
		byte[] bytes = new byte[size];
		byte[] head = magic.startsWith("ftyp") ? new byte[] { 0, 0, 0, 16 } : new byte[0];
		System.arraycopy(head, 0, bytes, 0, head.length);
		byte[] name = magic.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(name, 0, bytes, head.length, name.length);
		return bytes;
	}

	private static byte[] html(String title, String body)
	{
		return ("<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + body
				+ "</p></body></html>").getBytes(StandardCharsets.UTF_8);
	}

	/** A PDF with one line of text on each page; the xref offsets are counted as it is written. */
	static byte[] pdf(String title, int pages)
	{
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		java.util.List<Integer> offsets = new java.util.ArrayList<Integer>();
		StringBuilder kids = new StringBuilder();
		for (int i = 0; i < pages; i++)
			kids.append(4 + 2 * i).append(" 0 R ");
		String[] objects = new String[3 + 2 * pages];
		objects[0] = "<< /Type /Catalog /Pages 2 0 R >>";
		objects[1] = "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>";
		objects[2] = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>";
		for (int i = 0; i < pages; i++)
		{
			String text = "BT /F1 24 Tf 72 720 Td (" + title + " - page " + (i + 1) + ") Tj ET";
			objects[3 + 2 * i] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
					+ (5 + 2 * i) + " 0 R >>";
			objects[4 + 2 * i] = "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream";
		}
		for (int i = 0; i < objects.length; i++)
		{
			offsets.add(pdf.length());
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = pdf.length();
		pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets)
			pdf.append(String.format("%010d 00000 n \n", offset));
		pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref)
				.append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.US_ASCII);
	}
}
